/*
 * With a level saved, a held FIRE on New Game only raises the question. YES then shows two
 * prologue pages with no game yet, and the next FIRE starts level 0 and saves 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest
{
   @Test
   public void newGameOverSavedLevelAsksThenShowsPrologueAndStartsLevelZero() throws Exception
   {
      Play.toMainMenu();
      // Held over two passes, the press opens the question but does not answer it.
      Play.hold( Play.FIRE, 2 );
      assertTrue( MenuScreen.hasActiveText() );
      assertNull( MenuScreen.instance.textLines );

      Play.press( Play.FIRE );
      Play.await( () -> MenuScreen.instance.textLines != null );
      final String[] first = MenuScreen.instance.textLines;
      Play.press( Play.FIRE );
      Play.await( () -> MenuScreen.instance.textLines != null );
      // A different array shows that the second prologue page replaced the first.
      assertNotSame( first, MenuScreen.instance.textLines );
      assertFalse( GameCanvas.hasGame() );

      Play.press( Play.FIRE );
      final BattleScreen battle = Play.awaitBattle();
      assertEquals( 0, BattleScreen.level );
      assertEquals( 0, Play.savedLevel() );
      assertEquals( GameData.routes[0].length, battle.playerUnits.length );
   }
}
