/*
 * Runs one turn-based battle: setupLayout loads images, sizes the info box and starts the current
 * level, whose player units come from GameData.routes and enemy units from GameData.spawns.
 * handleKey sends keys to the open menu or dialog first, and acts on the board only on the
 * player's side while inputEnabled is set. update runs the enemy AI on side 1 and drives the
 * pending action. Every move, attack or finish is stored by setAction and carried out by
 * executeAction for the unit at index selected on the current side. The static level, side and
 * inputEnabled are shared with other classes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen
{
   /**
    * Board for the current level, created anew by buildUnits; handleKey checks it for null before
    * moving the cursor.
    */
   private Board map = null;
   /**
    * Cleared while a banner, the menu or a player move or attack is in progress; handleKey and the
    * cursor drawing require it.
    */
   public static boolean inputEnabled;
   /**
    * While true, keys and painting go to MenuScreen.instance instead of the board.
    */
   private static boolean subScreenActive = false;
   /**
    * Current level, used to index GameData.routes and GameData.spawns; nextLevel stops play when
    * it reaches 6.
    */
   public static int level = 1;
   /**
    * 0 while the player moves, 1 during the enemy AI; switchSide flips it with 1 - side.
    */
   public static int side;
   /**
    * Index into the current side's unit array (see getOwnUnit), or -1 when no unit is selected.
    */
   public int selected;
   private static Image infoBoxImage = null;
   /**
    * Info box geometry, set in setupLayout and read by renderInfoBox.
    */
   private static int infoBoxX, infoBoxY, infoBoxW, infoBoxH, textX, textY;
   public Unit[] playerUnits = null;
   public Unit[] enemyUnits = null;
   /**
    * Pending action: -1 none, 0 move, 1 attack, 3 mark the unit finished, 2 a step that does
    * nothing before the action is cleared.
    */
   private byte actionId = -1;
   /**
    * Stored as bytes, so target indices and tile coordinates must fit in -128..127.
    */
   private byte actionTarget, actionX, actionY;
   /**
    * Set by setAction and cleared on the first attack frame.
    */
   private boolean actionPending = false;
   /**
    * Frames left in an attack: setAction sets 5 and each executeAction call lowers it, so the
    * attacker shifts 2 px per axis five times, 10 px in all, before the hit is resolved.
    */
   private byte actionTimer;
   /**
    * Order in which runAI scans enemy units; resetOrder fills it as 0, 1, 2 and so on.
    */
   private int[] unitOrder;
   /**
    * Which of the two planned AI steps update replays next; setAction raises it when a step ends
    * and resets it to 0 after the second.
    */
   private int attackIndex;

   public final void setupLayout()
   {
      //load resourses
      Board.loadImages();
      Unit.loadImages();

      infoBoxImage = Utils.loadImage( "/ibox.png" );
      // The box spans the width less 4 px on each side and takes the height left under seven board
      // rows plus 16 px, ending 8 px above the bottom; a 320 px screen with 32 px cells gives
      // height 80 and top 232.
      infoBoxW = GameCanvas.screenWidth - 8;
      infoBoxH = GameCanvas.screenHeight - ( 7 * Board.cellHeight + 16 );
      infoBoxX = 4;
      infoBoxY = GameCanvas.screenHeight - infoBoxH - 8;

      textX = infoBoxX + MenuScreen.scrInfoMargin;
      textY = infoBoxY + MenuScreen.scrInfoMarginTop;

      // Level units are built only after the images above are loaded.
      startLevel();
   }

   private void startLevel()
   {
      // A new level starts with nothing selected and no status effect on screen.
      selected = -1;

      Effect.clearEffect();

      buildUnits();
   }

   /**
    * Frees the board and unit images loaded by setupLayout.
    */
   public static void releaseAssets()
   {
      //unload resourses
      Board.releaseImages();
      Unit.releaseImages();
   }

   // ---------------------- LEVEL SETUP ----------------------
   private void buildUnits()
   {
      // A fresh Board is made for every level, then loadBoard is called for the current level.
      map = new Board( this );
      Board.loadBoard( level );

      // One player unit per route entry and one enemy per spawn entry of this level.
      playerUnits = new Unit[ GameData.routes[ level ].length ];
      for ( int i = 0; i < playerUnits.length; i++ )
         playerUnits[i] = new Unit( GameData.routes[ level ][i] );

      enemyUnits = new Unit[ GameData.spawns[ level ].length ];
      for ( int i = 0; i < enemyUnits.length; i++ )
         enemyUnits[i] = new Unit( GameData.spawns[ level ][i] );

      // With side 0, both arrays get endTurnUnits, which undoes every unit, and refreshUnits then
      // refreshes only the player units.
      side = 0;
      endTurnUnits( playerUnits );
      endTurnUnits( enemyUnits );

      refreshUnits();
      // Assumes the level has at least one player unit.
      Board.centerViewOn( playerUnits[0].tileX, playerUnits[0].tileY );

      // Closing the menu sets inputEnabled, so the banner must follow to disable input again; on
      // level 1 the banner passes text 18.
      setSubScreen( false );
      showBanner( 0, 17 + level, false );
   }
   // ------------------- END LEVEL SETUP ---------------------

   // ---------------------- INPUT / UPDATE ----------------------
   public final void handleKey( int key )
   {
      // The open menu takes every key.
      if ( subScreenActive )
      {//control info screen
         MenuScreen.instance.handleKey( key );
         return;
      }

      // While a dialog is open keys only page it; once it closes, input is enabled and the key is
      // zeroed so the same press does not also act on the board.
      if ( MenuScreen.hasActiveText() )
      {
         MenuScreen.handleDialogKey( key );

         if ( MenuScreen.hasActiveText() )
            return;

         inputEnabled = true;
         key = 0;
      }

      // Board input is accepted only on the player's turn.
      if ( side != 0 || !inputEnabled )
         return;

      if ( map != null )
         map.moveCursor( key );

      // 16 acts on the cursor tile, 32 opens the menu, 64 ends the turn.
      if ( key == 16 )
         handleTouch();

      //show menu
      if ( key == 32 )
         setSubScreen( true );

      if ( key == 64 ) //end turn
      {
         // After switchSide, refreshUnits refreshes the enemy units and rebuilds the AI order.
         switchSide();

         // restore state
         refreshUnits();
      }

      //DEBUG TEST
      if ( Log.enabled )
      {
         // Debug key 128 kills the first enemy; removeDeadUnits works on enemyUnits here because
         // side is 0.
         if ( key == 128 )
         {
            if ( enemyUnits[0] != null )
            {
               enemyUnits[0].health = 0;
               removeDeadUnits();
            }
         }
      }
   }

   private void handleTouch()
   {
      // The cursor is screen-relative, so adding the scroll offset turns it into a board tile.
      final int tx = Board.cursorX + Board.scrollX;
      final int ty = Board.cursorY + Board.scrollY;

      //selected unit
      if ( selected != -1 )
      {
         final Unit unit = playerUnits[ selected ];

         // A reachable tile becomes a move for the selected unit.
         if ( Board.isReachable( tx, ty ) )
            setAction( 0, selected, tx, ty );

         // An enemy on an adjacent tile is attacked, but only once hasMoved is true for the
         // selected unit.
         if ( indexOfEnemyAt( tx, ty ) != -1 &&
               Board.isAdjacent( unit.tileX, unit.tileY, tx, ty ) &&
               unit.hasMoved() )
            setAction( 1, indexOfEnemyAt( tx, ty ), tx, ty );

         // undo unit
         if ( indexOfOwnAt( tx, ty ) != selected )
         {
            if ( !unit.hasMoved() || !unit.isSelectable() )
            {
               unit.undo();
            }
         }
      }

      // The first ready player unit on the tile is then selected; selectUnit deselects it if it
      // was already selected.
      for ( int i = 0; i < playerUnits.length; i++ )
      {
         final Unit unit = playerUnits[i];

         if ( unit.isAt( tx, ty ) && unit.isReady() )
         {
            selectUnit( i );
            break;
         }
      }
   }

   public final void update()
   {
      // Board.hue counts every frame, even while a dialog pauses the rest, and is passed to the
      // effect update.
      Board.hue++;

      // An open dialog or a running effect holds back both the AI and the pending action.
      if ( MenuScreen.hasActiveText() )
         return;

      Effect.updateEffect( Board.hue );

      if ( Effect.isEffectActive() )
         return;

      if ( side == 1 )
      {
         // A selected enemy has a plan: each frame row attackIndex of Unit.actionTable goes to
         // setAction, which ignores a repeat of the current id, so an attack keeps its timer
         // across frames; after two finished steps attackIndex reaches 2 and the unit is released.
         if ( selected != -1 ) //run planned AI action
         {
            final int i = attackIndex;
            final Unit eunit = enemyUnits[ selected ];

            setAction( Unit.actionTable[i][0], eunit.target, Unit.actionTable[i][1], Unit.actionTable[i][2] );
            executeAction();

            return;
         }

         // Picks the next ready enemy, or hands the turn back when none is ready.
         runAI();
      }

      // Carries on the player's pending move or attack.
      if ( hasAction() )
         executeAction();
   }
   // ------------------- END INPUT / UPDATE ---------------------

   // ---------------------- DRAWING ----------------------
   public final void render( Graphics g )
   {
      // The menu replaces the whole battle view.
      if ( subScreenActive )
      {
         MenuScreen.instance.paintMenu( g );

         return;
      }

      // terrain
      map.paint( g );

      // units
      for ( int i = 0; i < playerUnits.length; i++ )
         playerUnits[i].draw( g );

      for ( int i = 0; i < enemyUnits.length; i++ )
         enemyUnits[i].draw( g );

      // floating text
      if ( MenuScreen.hasActiveText() )
      {
         MenuScreen.paintDialog( g );

         return;
      }

      // cursor
      if ( inputEnabled && side == 0 )
      {
         Board.drawCursor( g );

         // messageIndex -1 means there is no info text to show.
         if ( Board.messageIndex != -1 )
            renderInfoBox( g );
      }

      // status effects
      Effect.drawEffect( g );

      renderSideBanners( g );

      Log.drawLog( g );

      Log.drawLogLine( g, GameCanvas.screenWidth - 50, 0, "SIDE " + side );
   }

   private static void renderInfoBox( Graphics g )
   {
      MenuScreen.drawFramedBox( g, infoBoxImage, infoBoxX, infoBoxY, infoBoxW, infoBoxH, 0x26214D );

      int drawX = textX;
      int drawY = textY;

      BitmapFont.drawText( g, GameData.texts[ GameCanvas.language ][ Board.messageIndex ], drawX, drawY, 1, Graphics.TOP | Graphics.LEFT );

      // Board.info lines form a second column 80 px to the right, starting level with the message;
      // three lines land at textY, textY + h and textY + 2h.
      if ( Board.info != null )
      {
         drawX = textX + 80;

         for ( int i = 0; i < Board.info.length; i++ )
         {
            BitmapFont.drawText( g, Board.info[i], drawX, drawY, 1, Graphics.TOP | Graphics.LEFT );

            drawY += BitmapFont.getLineHeight( 1 );
         }
      }
   }

   private static void renderSideBanners( Graphics g )
   {
      // Frames 1 and 2 of GameData.frames are drawn from arrowImage flush with the bottom-left and
      // bottom-right corners, offset by their own height and width.
      Utils.drawFrame( g, MenuScreen.arrowImage, 0, GameCanvas.screenHeight - GameData.frames[ 1 ][ 3 ], GameData.frames[ 1 ], Graphics.LEFT | Graphics.TOP );
      Utils.drawFrame( g, MenuScreen.arrowImage, GameCanvas.screenWidth - GameData.frames[ 2 ][ 2 ], GameCanvas.screenHeight - GameData.frames[ 2 ][ 3 ], GameData.frames[ 2 ], Graphics.LEFT | Graphics.TOP );
   }
   // ------------------- END DRAWING ---------------------

   private void switchSide()
   {
      // The side whose turn ends gets endTurnUnits before side flips.
      if ( side == 0 )
         endTurnUnits( playerUnits );
      else
         endTurnUnits( enemyUnits );

      side = 1 - side;

      // Only the return to the player shows a banner, text 66, which disables input, and recenters
      // the view on the first player unit.
      if ( side == 0 )
      {
         showBanner( 0, 66, true );

         if ( playerUnits[0] != null )
            Board.centerViewOn( playerUnits[0].tileX, playerUnits[0].tileY );
      }
   }

   private void refreshUnits()
   {
      // Reach is cleared and only the units of the side now moving are refreshed; for the enemy,
      // initOrder also clears the selection so runAI starts fresh.
      Board.clearReach();

      if ( side == 0 )
      {
         for ( int i = 0; i < playerUnits.length; i++ )
            playerUnits[i].refresh();
      }
      else
      {
         for ( int i = 0; i < enemyUnits.length; i++ )
            enemyUnits[i].refresh();

         initOrder();
      }
   }

   //-------------------- MISC -----------------------------

   public static void setSubScreen( boolean show )
   {
      // Input is enabled exactly when the menu is closed; opening it also stops the current sound
      // track.
      MenuScreen.instance.resetMenu();
      subScreenActive = show;
      inputEnabled = !show;

      if ( show )
         SoundPlayer.stopTrack();
   }

   public static void showBanner( int type, int text, boolean ok )
   {
      // Input stays off until handleKey sees the dialog close.
      MenuScreen.openDialog( type, text, ok, 0 );

      inputEnabled = false;
   }

   // ---------------------- UNITS ----------------------
   private Unit getOwnUnit( int i )
   {
      // Units of the side whose turn it is; getEnemyUnit returns the other side.
      return ( side == 0 ) ? playerUnits[i] : enemyUnits[i];
   }

   private Unit getEnemyUnit( int i )
   {
      return ( side == 0 ) ? enemyUnits[i] : playerUnits[i];
   }

   private int indexOfEnemyAt( int tx, int ty )
   {
      return indexOfUnitAt( ( side == 0 ) ? enemyUnits : playerUnits, tx, ty );
   }

   private int indexOfOwnAt( int tx, int ty )
   {
      return indexOfUnitAt( ( side == 0 ) ? playerUnits : enemyUnits, tx, ty );
   }

   /**
    * Returns the first unit index on the tile, or -1.
    */
   private static int indexOfUnitAt( final Unit[] units, int tx, int ty )
   {
      for ( int i = 0; i < units.length; i++ )
      {
         final Unit unit = units[i];

         if ( unit.tileX == tx && unit.tileY == ty )
            return i;
      }

      return -1;
   }

   private void removeDeadUnits()
   {
      // Dead units are removed from the side opposite the one moving, which is the side just
      // attacked.
      final Unit[] units = ( side == 0 ) ? enemyUnits : playerUnits;
      Vector aliveBuffer = new Vector();

      for ( int i = 0; i < units.length; i++ )
      {
         final Unit unit = units[i];

         if ( unit.health > 0 )
            aliveBuffer.addElement( unit );
         else
         {
            // Attackers aimed at the dead unit's old index lose their target; other target indices
            // are left as they were.
            Unit[] others = ( side == 0 ) ? playerUnits : enemyUnits;

            for ( int j = 0; j < others.length; j++ )
            {
               if ( others[j].target == i )
                  others[j].target = -1;
            }
         }
      }

      // An emptied side ends the level: a win when it is the enemy side during the player's turn,
      // otherwise a loss, and the array is left unchanged.
      if ( aliveBuffer.size() == 0 )
      {
         finishLevel( side == 0 );
         return;
      }

      // Survivors keep their order in a new, shorter array.
      Unit[] alive = new Unit[ aliveBuffer.size() ];
      aliveBuffer.copyInto( alive );

      if ( side == 0 )
      {
         enemyUnits = alive;
      }
      else
      {
         playerUnits = alive;
      }
   }

   private void finishLevel( boolean win )
   {
      // A save follows either outcome, after nextLevel has already raised level.
      if ( win )
         nextLevel();
      else
         GameCanvas.requestExit();

      GameCanvas.instance.saveState();
   }

   private void nextLevel()
   {
      // level is raised first, so starting from 1, levels 1 to 5 are played and finishing level 5
      // shows the credits and exits.
      if ( ++level >= 6 )
      {
         MenuScreen.instance.showCredits();
         GameCanvas.requestExit();

         return;
      }

      startLevel();
   }
   // ------------------- END UNITS ---------------------

   //-------------------- MOVEMENT -----------------------------

   private void selectUnit( int i )
   {
      final Unit sel = getOwnUnit( i );

      // The previous selection is undone on the same rule handleTouch uses.
      if ( selected != -1 )
      {
         final Unit prev = getOwnUnit( selected );

         if ( !prev.hasMoved() || !prev.isSelectable() )
            prev.undo();
      }

      // Choosing the selected unit again deselects it and clears the highlighted range.
      if ( selected == i )
      {
         selected = -1;
         Utils.fillBoolean( Board.reachable, false );
         Board.dirty = true;
      }
      else
      {
         selected = i;
         // Units that are no longer selectable become selected without a move range.
         if ( sel.isSelectable() )
            showMoveRange( sel );
      }
   }

   private void showMoveRange( Unit u )
   {
      // Every tile occupied by a unit of either side is then unmarked, so no occupied tile stays
      // reachable.
      Board.computeReach( u.tileX, u.tileY, u.moveRange, u.type );

      //remove player unit positions
      Unit[] units = playerUnits;

      for ( int i = 0; i < units.length; i++ )
         Board.reachable[ Board.toIndex( units[i].tileX, units[i].tileY ) ] = false;
      //remove enemy unit positions
      units = enemyUnits;

      for ( int i = 0; i < units.length; i++ )
         Board.reachable[ Board.toIndex( units[i].tileX, units[i].tileY ) ] = false;
   }
   //----------------- END MOVEMENT ------------------------

   //----------------- ACTION --------------------

   // sets action and three possible args
   private void setAction( int actionId, int t, int ti, int tj )
   {
      // Repeating the current id is ignored, which lets update pass the same AI step every frame
      // without resetting actionTimer.
      if ( actionId == this.actionId )
         return;

      this.actionTarget = (byte)t;
      this.actionX = (byte)ti;
      this.actionY = (byte)tj;

      this.actionId = (byte)actionId;
      this.actionPending = true;

      actionTimer = 5;

      switch ( this.actionId )
      {
         // Player moves and attacks lock input until they are cleared.
         case 0:
         case 1:
            if ( side == 0 )
               inputEnabled = false;
            break;

         // Clearing ends a step: the player gets input back, while the AI moves to its next
         // planned step and, after the second, undoes its unit and clears selected so runAI picks
         // again.
         case -1:
            if ( side == 0 )
               inputEnabled = true;
            else
            {
               attackIndex++;
               if ( attackIndex >= 2 ) //array lenght
               {
                  final Unit u = getOwnUnit( selected );
                  u.undo();
                  selected = -1;
                  attackIndex = 0;
               }
            }

            break;

         case 2:
         case 3:
            break;

         // Unknown ids are only logged; the id stays stored.
         default:
            Log.logText( "Action id=" + this.actionId + " not defined. Setted to ACTION_NONE!" );
            break;
      }
   }

   private void setActionId( int id )
   {
      // Clears the action with every argument set to -1; does nothing when the current id is
      // already id.
      setAction( id, -1, -1, -1 );
   }

   // checks if there is any action to be executed
   private boolean hasAction()
   {
      if ( actionId != -1 )
         return true;

      return false;
   }

   private void executeAction()
   {
      // Requires selected to index a unit of the side whose turn it is.
      final Unit unit = getOwnUnit( selected );

      switch ( actionId )
      {
         // A move is instant: the unit jumps to the target tile and the range highlight is
         // cleared.
         case 0:
            unit.tileX = this.actionX;
            unit.tileY = this.actionY;
            unit.snapToTile();
            Board.clearReach();

            break;

         case 1:
            if ( actionPending )
            {
               actionPending = false;
            }

            // Each frame the unit nudges 2 px toward the target tile, returning early until
            // actionTimer runs out; then the hit is dealt, dead units are removed, the hint is
            // updated and the unit finishes.
            if ( unit.tileX > actionX )
               unit.offsetX -= 2;
            if ( unit.tileX < actionX )
               unit.offsetX += 2;

            if ( unit.tileY > actionY )
               unit.offsetY -= 2;
            if ( unit.tileY < actionY )
               unit.offsetY += 2;

            if ( --actionTimer <= 0 )
            {
               boolean killed = unit.attack( getEnemyUnit( actionTarget ) );

               if ( killed )
                  removeDeadUnits();

               Board.instance.updateHint();
               unit.finishAction();
            }
            else
               return;

            break;

         case 2:
            break;

         case 3:
            unit.finished = true;
            break;

         // An unknown id returns without clearing the action.
         default:
            return;
      }

      // Every completed step clears the action, which in setAction advances the AI step or gives
      // the player input back.
      setActionId( -1 );
   }
   //--------------------- END ACTION ------------------------

   //--------------------- AI --------------------
   private static void endTurnUnits( final Unit[] units )
   {
      // Units that moved but are still selectable are marked finished, then every unit is undone.
      for ( int i = 0; i < units.length; i++ )
      {
         // check unused unit
         if ( units[i].hasMoved() && units[i].isSelectable() )
            units[i].finished = true;

         units[i].undo();
      }
   }

   // prepares arrays used by AI
   private void initOrder()
   {
      // reserve memory
      resetOrder();

      selected = -1;
   }

   private void resetOrder()
   {
      // reset order list
      unitOrder = new int[ enemyUnits.length ];

      // For three enemies the order is {0, 1, 2}; a new array is made each enemy turn.
      for ( int i = 0; i < enemyUnits.length; i++ )
         unitOrder[i] = i;
   }

   private void runAI()
   {
      Log.logWithMask( 8, "************* AI  ****************" );

      int i;
      boolean next = true;

      // The loop does not stop at the first ready unit: decideAction runs for every ready unit and
      // the last ready one in unitOrder ends up selected and centered.
      for ( i = 0; i < enemyUnits.length; i++ )
      {
         final Unit evil = enemyUnits[ unitOrder[i] ];
         Log.logWithMask( 8, "evilType=" + evil.type );

         if ( evil.isReady() )
         {
            decideAction( evil );
            selected = unitOrder[i];
            Board.centerViewOn( evil.tileX, evil.tileY );
            attackIndex = 0;
            next = false;
         }
      }

      // With no ready enemy the action is cleared and the turn goes back to the player.
      if ( next ) //if all units not ready - next turn
      {
         selected = -1;
         setActionId( -1 );

         switchSide();

         // restore state
         refreshUnits();
      }

      Log.logWithMask( 8, "************* AI finished ****************" );
   }

   private void decideAction( final Unit evil )
   {
      // A unit at 1 health or less whose typeStats entry [2] is not 1 plans to finish and wait
      // (type 3); any other plans an attack.
      int typeAction;

      Log.logWithMask( 8, "decideAction start" );

      // Make decision what to do
      if ( evil.health <= 1 && Unit.typeStats[ evil.type ][2] != 1 )
         typeAction = 3;
      else
         typeAction = 1;

      switch ( typeAction )
      {
         case 1:
            // A kept target is checked by planAttack, which sets it to -1 when out of range, and
            // then a new target is chosen.
            if ( evil.target != -1 )
               planAttack( evil );

            if ( evil.target == -1 )
            {
               evil.target = chooseTarget( evil );
               Log.logWithMask( 8, "attack target=" + evil.target );
               // With no player unit left to target, the plan is finish, then wait.
               if ( evil.target == -1 )
               {
                  Unit.setAiAction( 0, 3, -1, -1 );
                  Unit.setAiAction( 1, 2, -1, -1 );
                  return;
               }
               planAttack( evil );
            }
            break;

         default:
            // Step 0 marks the unit finished (3) and step 1 does nothing (2).
            Unit.setAiAction( 0, 3, -1, -1 );
            Unit.setAiAction( 1, 2, -1, -1 );
            Log.logWithMask( 8, "action=" + typeAction );
            break;
      }

      Log.logWithMask( 8, "decideAction finished. Target=" + evil.target + ",  typeAction=" + typeAction );
   }

   private int chooseTarget( final Unit evil )
   {
      // choose weakest or closest hero
      int hpHero = -1,
          hpTarget = 0xFFFFFF;

      int distHero = -1,
          distTarget = 0xFFFFFF, //least distance
          currentDist;

      // Ties keep the first unit found, since both tests are strict; with health {3,1,2} and
      // squared distances {4,9,1}, the weakest is index 1 and the closest index 2.
      for ( int i = 0; i < playerUnits.length; i++ )
      {
         final Unit u = playerUnits[i];

         if ( u.health < hpTarget )
         {
            hpTarget = u.health;
            hpHero = i; // index of target
         }

         currentDist = Board.squaredDistance( evil.tileX, evil.tileY, u.tileX, u.tileY );

         if ( distTarget > currentDist )
         {
            distTarget = currentDist;
            distHero = i;
         }
      }

      //tactic 0 = kill weakest hero; otherwise closest hero
      switch ( Utils.randomBelow( 2 ) )
      {
         // randomBelow(2) can return -1, 0 or 1, so only 0 picks the weakest and both other values
         // pick the closest; -1 comes back only when there are no player units.
         case 0:
            return hpHero;
         default:
            return distHero;
      }
   }

   private void planAttack( final Unit evil )
   {
      int i;

      // An index past the array end, possible after removeDeadUnits shrinks it, drops the target.
      if ( evil.target >= playerUnits.length )
      {
         // target was probably killed, and removed from the list
         evil.target = -1;
         return;
      }

      Unit tUnit = playerUnits[ evil.target ];
      Log.logWithMask( 8, "evil pos=[" + evil.tileX + "," + evil.tileY + "]  ,target pos=[" + tUnit.tileX + "," + tUnit.tileY + "]" );

      // Can we reach target in this turn without moving
      if ( Board.isAdjacent( evil.tileX, evil.tileY, tUnit.tileX, tUnit.tileY ) )
      {
         // Already next to the target: step 0 attacks its tile and step 1 waits.
         Unit.setAiAction( 0, 1, tUnit.tileX, tUnit.tileY );
         Unit.setAiAction( 1, 2, -1, -1 );
         Log.logWithMask( 8, " Attack without move!" );

         return;
      }

      // can we attack from close position?
      for ( i = 0; i < playerUnits.length; i++ )
      {
         // Otherwise any adjacent player unit becomes the new target and is attacked without
         // moving.
         final Unit eUnit = playerUnits[i];

         if ( Board.isAdjacent( evil.tileX, evil.tileY, eUnit.tileX, eUnit.tileY ) )
         {
            evil.target = i;
            tUnit = playerUnits[ evil.target ];

            Unit.setAiAction( 0, 1, tUnit.tileX, tUnit.tileY );
            Unit.setAiAction( 1, 2, -1, -1 );
            Log.logWithMask( 8, " Attack on nearby unit!" );
            return;
         }
      }

      // ------------ here we plan our route ---------------

      showMoveRange( evil );
      // showMoveRange fills Board.reachable for this enemy, and the reachable tile nearest the
      // target becomes the destination.
      int[] nearestRoute = Board.nearestReachable( tUnit.tileX, tUnit.tileY );
      int ti = nearestRoute[0];
      int tj = nearestRoute[1];

      // If that tile borders the target, step 0 moves and step 1 attacks; otherwise the unit moves
      // and waits.
      if ( Board.isAdjacent( ti, tj, tUnit.tileX, tUnit.tileY ) )
      {
         Unit.setAiAction( 0, 0, ti, tj ); // move to best route

         Unit.setAiAction( 1, 1, tUnit.tileX, tUnit.tileY ); // attack target

         Log.logWithMask( 8, " Attack after move!  Pos=[" + evil.tileX + "," + evil.tileY + "]" );
      }
      else
      { // we are too far from any player - move and wait
         Unit.setAiAction( 0, 0, ti, tj ); // move to best route
         Unit.setAiAction( 1, 2, -1, -1 );
         Log.logWithMask( 8, "No Attack after move! Evil too far! Pos=[" + evil.tileX + "," + evil.tileY + "]" );
      }
   }
   //------------------ END AI -------------------------------------------
}
