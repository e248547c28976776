/*
 * Takes a saved game to battle, then drives the in-game menu. Back hands the keys to the board
 * again, Options turns the sound off, and the return entry asks a question whose YES drops the
 * battle and leaves the save at 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest
{
   @Test
   public void backResumesOptionsReachSoundAndReturnDropsTheBattle() throws Exception
   {
      Play.toMainMenu();
      // NO to New Game's question, then Load Game: the later YES to return must not start anew
      Play.press( Play.FIRE, Play.RIGHT, Play.FIRE, Play.DOWN, Play.FIRE );
      Play.awaitBattle();

      Play.press( Play.MENU );
      assertFalse( BattleScreen.inputEnabled );
      Play.press( Play.FIRE );
      assertTrue( BattleScreen.inputEnabled );
      final int x = Board.cursorX;
      Play.press( Play.RIGHT );
      // Input is live again, so RIGHT moves the board cursor.
      assertNotEquals( x, Board.cursorX );

      Play.press( Play.MENU, Play.DOWN, Play.FIRE, Play.FIRE );
      assertFalse( SoundPlayer.soundOn );
      // DOWN, FIRE is Back from Options; two more DOWNs then reach the return entry.
      Play.press( Play.DOWN, Play.FIRE, Play.DOWN, Play.DOWN, Play.FIRE );
      assertTrue( MenuScreen.hasActiveText() );
      Play.press( Play.FIRE );
      Play.await( () -> !GameCanvas.hasGame() );
      assertEquals( 4, GameCanvas.state );
      assertNull( MenuScreen.instance.textLines );
      assertEquals( 1, Play.savedLevel() );
   }
}
