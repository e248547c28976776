/*
 * Models one board unit and the per-kind tables all units read. A unit built from {x, y, kind}
 * takes its stats from typeStats. refresh resets the per-turn state and stores the start tile that
 * hasMoved, isSelectable and undo compare against. attack combines both units' stats with
 * Board.stepCostAt for the target's tile, starts a damage effect and a sound, and reports the
 * kill. draw needs loadImages to have run, and actionTable is one two-step AI plan shared by every
 * unit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One unit on the board: its kind, health and the state of its current turn.
 */
public final class Unit
{
   // heroes
   public static final int WIZARD = 0;
   public static final int ENT = 1;
   public static final int DRAGON = 2;
   public static final int DWARF = 3;
   public static final int EDDY = 4;
   public static final int SOLDIER = 5;
   public static final int ANGEL = 6;
   public static final int EAGLE = 7;
   public static final int SWORDSMAN = 8;
   public static final int GOLEM = 9;
   public static final int PEASANT = 10;
   // evils
   public static final int WOLF = 12;
   public static final int SNAKE = 13;
   public static final int GOBLIN = 14;
   public static final int SKELETON_DRAGON = 15;
   public static final int SLIME = 16;
   public static final int BARBARIAN = 17;
   public static final int SKRUT = 18;
   public static final int HYDRA = 19;
   public static final int GIANT = 20;
   public static final int SKELETON = 21;
   public static final int SPIDER = 22;
   public static final int VAMPIRE = 23;

   /**
    * A row per kind: attack, defence, life, move.
    */
   static int[][] typeStats =
   {
      { 7, 1, 9, 6 }, { 6, 4, 14, 4 }, { 8, 3, 14, 8 }, { 6, 3, 11, 4 }, { 7, 2, 9, 8 }, { 5, 2, 10, 6 },
      { 6, 3, 10, 8 }, { 5, 1, 8, 8 }, { 7, 2, 10, 6 }, { 6, 5, 16, 4 }, { 4, 1, 8, 6 }, { 0, 0, 0, 0 },
      { 6, 1, 7, 8 }, { 6, 1, 6, 6 }, { 5, 1, 7, 6 }, { 8, 3, 12, 8 }, { 4, 2, 6, 4 }, { 7, 2, 10, 6 },
      { 5, 2, 8, 6 }, { 8, 3, 14, 4 }, { 9, 3, 16, 4 }, { 6, 1, 8, 6 }, { 6, 1, 7, 6 }, { 9, 3, 16, 6 }
   };

   // What each terrain group (buildings, mountains, hills, forest, river, bridge, grass) takes off
   // Board.costs: a walker can't cross the river, a flyer pays 2 everywhere.
   private static final int[] WALK = { 0, 0, 0, 0, -20, 0, 0 };
   private static final int[] FLY = { 0, 2, 1, 1, -3, 0, 0 };
   private static final int[] CLIMB = { 0, 2, 1, 0, -20, 0, 0 };
   private static final int[] WOOD = { 0, 0, 0, 1, -20, 0, 0 };

   /**
    * Indexed by kind, with one row for each index from WIZARD to VAMPIRE, including index 11,
    * which no constant names. Rows share the four group arrays, so editing one array changes every
    * kind that uses it.
    */
   static int[][] terrainBonus =
   {
      WALK, WOOD, FLY, CLIMB, WALK, WALK, FLY, FLY, WALK, CLIMB, WALK, WALK,
      WALK, WOOD, WALK, FLY, WALK, WALK, WALK, WALK, CLIMB, WALK, WOOD, WALK
   };

   /**
    * Two planned AI steps of {action, x, y}, run in order by BattleScreen.update.
    */
   static int[][] actionTable = new int[2][3];

   private static Image sheet = null;

   public int tileX, tileY;
   /**
    * Pixel offset added to the tile position in draw; snapToTile, and through it undo and
    * finishAction, set it back to zero.
    */
   public int offsetX, offsetY;
   public int health;
   public int target;
   /**
    * type picks the typeStats and terrainBonus rows, while kind picks the sprite and the hero or
    * evil frame; the constructor sets both to the same value.
    */
   public int type;
   public int kind;
   public int moveRange;
   public boolean finished;

   // tile where the current turn started
   private int startX, startY;
   /**
    * Set only by finishAction, so refresh can tell a unit that fought from one that stood still.
    */
   private boolean attacked;

   public Unit( int[] data )
   {
      tileX = startX = data[0];
      tileY = startY = data[1];
      kind = type = data[2];
      health = typeStats[ type ][2];
      moveRange = typeStats[ type ][3];
      target = -1;
   }

   public static void loadImages()
   {
      sheet = Utils.loadImage( "/u.png" );
   }

   public static void releaseImages()
   {
      sheet = null;
   }

   static void setAiAction( int slot, int action, int x, int y )
   {
      actionTable[ slot ][0] = action;
      actionTable[ slot ][1] = x;
      actionTable[ slot ][2] = y;
   }

   /**
    * The healing check runs before startX and startY are reset, so hasMoved still compares against
    * the previous turn's start tile. Example: a soldier (life 10) at 8 heals to 9, then to 10,
    * over two idle refreshes, and stays at 10 after a third.
    */
   public final void refresh()
   {
      // idle for a whole turn: heal one life
      if ( !hasMoved() && !attacked && health < typeStats[ type ][2] )
         health++;

      attacked = false;
      startX = tileX;
      startY = tileY;
      finished = false;
   }

   public final boolean hasMoved()
   {
      return tileX != startX || tileY != startY;
   }

   public final boolean isSelectable()
   {
      return !finished && !hasMoved();
   }

   public final boolean isReady()
   {
      return !finished;
   }

   /**
    * A unit that has left its start tile is finished after undo; one still on that tile stays
    * selectable.
    */
   public final void undo()
   {
      snapToTile();

      if ( hasMoved() )
         finished = true;
   }

   public final void snapToTile()
   {
      offsetX = offsetY = 0;
   }

   public final void finishAction()
   {
      snapToTile();
      attacked = true;
      finished = true;
   }

   /**
    * Returns whether the blow killed the target.
    */
   public final boolean attack( Unit t )
   {
      // Example: a soldier (attack 5) hitting a goblin (defence 1) on a cell costing 1 deals 3
      // damage; on a cell costing 2 it deals 2.
      int damage = typeStats[ type ][0] - typeStats[ t.type ][1] - Board.stepCostAt( t.tileX, t.tileY );

      // Every hit does at least 1, so a peasant (attack 4) still takes one life from a golem
      // (defence 5).
      if ( damage < 1 )
         damage = 1;

      t.health -= damage;

      Effect.startEffect( (byte)0, Board.cellX( t.tileX - Board.scrollX ), Board.cellY( t.tileY - Board.scrollY ), (byte)damage, (byte)10 );

      final boolean killed = t.health <= 0;

      SoundPlayer.stopTrack();
      SoundPlayer.playTrack( killed ? 3 : 2 );

      return killed;
   }

   public final boolean isAt( int x, int y )
   {
      return tileX == x && tileY == y;
   }

   public final void draw( Graphics g )
   {
      if ( !Board.isVisible( tileX, tileY ) )
         return;

      final int x = Board.cellX( tileX - Board.scrollX ) + offsetX;
      final int y = Board.cellY( tileY - Board.scrollY ) + offsetY;

      Utils.drawRegion( g, sheet, kind * Board.cellWidth, 0, Board.cellWidth, Board.cellHeight, x, y, Graphics.TOP | Graphics.LEFT );
      // Kinds below WOLF get frame 0 and the rest get frame 1; the last argument is true while the
      // unit has not finished.
      Board.drawFrame( g, x, y, ( kind < WOLF ) ? 0 : 1, !finished );
   }

   public final String[] getInfo()
   {
      String[] result = new String[4];

      // Attack and defence come from the table, but life and move show the unit's current values.
      result[0] = GameCanvas.getString( 58 ) + "= " + typeStats[ type ][0];
      result[1] = GameCanvas.getString( 59 ) + "= " + typeStats[ type ][1];
      result[2] = GameCanvas.getString( 60 ) + "= " + health;
      result[3] = GameCanvas.getString( 61 ) + "= " + moveRange;
      return result;
   }
}
