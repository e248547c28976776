import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet headless as the host does and presses its keys, each held across one pass of
 * the game loop.
 */
final class Play
{
   /**
    * Keys from the numeric keypad, with star and pound.
    */
   static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6,
         FIRE = Canvas.KEY_NUM5, MENU = Canvas.KEY_STAR, END_TURN = Canvas.KEY_POUND;

   /** Starts the MIDlet as the host does and waits for the language menu. */
   static void start()
   {
      Headless.main( new String[] { "--usesystemclassloader", "MyMIDlet" } );
      // State 3 is the language menu.
      await( () -> GameCanvas.state == 3 );
   }

   /** Starts the MIDlet and picks English in the language menu. */
   static void toMainMenu()
   {
      start();
      press( FIRE );
      await( () -> GameCanvas.state == 4 );
   }

   /** Waits for the level's intro banner, which ends the level setup, and closes it. */
   static BattleScreen awaitBattle()
   {
      // State 5 is a battle. Its intro banner shows only once setup is done.
      await( () -> GameCanvas.state == 5 && MenuScreen.hasActiveText() );
      press( FIRE );
      await( () -> BattleScreen.inputEnabled );
      return GameCanvas.instance.game;
   }

   /** Load Game from the main menu: the saved level, 1 on a new store. */
   static BattleScreen loadGame()
   {
      toMainMenu();
      press( DOWN, FIRE );
      return awaitBattle();
   }

   static void cursorTo( int x, int y )
   {
      // A board tile is the scroll plus the cursor, and moving the cursor may scroll.
      while ( Board.scrollX + Board.cursorX < x )
         press( RIGHT );
      while ( Board.scrollX + Board.cursorX > x )
         press( LEFT );
      while ( Board.scrollY + Board.cursorY < y )
         press( DOWN );
      while ( Board.scrollY + Board.cursorY > y )
         press( UP );
   }

   static void select( Unit unit )
   {
      cursorTo( unit.tileX, unit.tileY );
      press( FIRE );
   }

   /** Moves the selected hero one cell up and attacks the evil, which is first put beyond it. */
   static void moveUpAndAttack( Unit hero, Unit evil )
   {
      // The evil is placed two cells up, so it stands next to the hero after the move.
      final int x = hero.tileX, y = hero.tileY - 1;
      evil.tileX = x;
      evil.tileY = y - 1;
      cursorTo( x, y );
      press( FIRE );
      // The hero walks over several passes before it reaches the tile.
      await( () -> hero.isAt( x, y ) );
      cursorTo( evil.tileX, evil.tileY );
      press( FIRE );
   }

   /** Ends the turn and waits until the evils have acted and the new turn's banner shows. */
   static void endTurn()
   {
      press( END_TURN );
      // Side 0 is the player's side.
      await( () -> BattleScreen.side == 0 && MenuScreen.hasActiveText() );
   }

   static void press( int... keys )
   {
      for ( int k : keys )
         hold( k, 1 );
   }

   /** Holds the key while the game loop makes the given number of passes. */
   static void hold( int key, int passes )
   {
      // Waits for a fresh pass first, so the press covers whole passes.
      nextFrame();
      GameCanvas.instance.keyPressed( key );
      for ( int i = 0; i < passes; i++ )
         nextFrame();
      GameCanvas.instance.keyReleased( key );
   }

   static void nextFrame()
   {
      // frameCount changes once per pass of the game loop.
      final int f = GameCanvas.frameCount;
      await( () -> GameCanvas.frameCount != f );
   }

   static void await( BooleanSupplier condition )
   {
      // Fails after 20 seconds instead of hanging the run.
      final long end = System.currentTimeMillis() + 20000;
      while ( !condition.getAsBoolean() )
      {
         if ( System.currentTimeMillis() > end )
            throw new AssertionError( "timed out" );
         try
         {
            Thread.sleep( 2 );
         }
         catch ( InterruptedException e )
         {
            // An interrupt fails the test.
            throw new AssertionError( e );
         }
      }
   }

   static int savedLevel() throws Exception
   {
      // Reads the first store. Record 1 begins with the level as an int.
      final RecordStore store = RecordStore.openRecordStore( RecordStore.listRecordStores()[ 0 ], false );
      return new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) ).readInt();
   }
}
