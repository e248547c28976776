/*
 * Wins level 1 to reach level 2, then wins the last level to reach the end text with the save
 * cleared. It then starts anew and loses a battle, which returns it to the menu with no text
 * shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LevelTest
{
   @Test
   public void winLoadsTheNextLevelLastWinEndsTheGameLosingReturnsToMenu() throws Exception
   {
      BattleScreen battle = Play.loadGame();
      killLastEvil( battle );
      battle = Play.awaitBattle();
      assertEquals( 2, BattleScreen.level );
      assertEquals( 2, Play.savedLevel() );
      assertEquals( GameData.spawns[2].length, battle.enemyUnits.length );
      assertEquals( GameData.routes[2].length, battle.playerUnits.length );

      // Level 5 counts as the last, so this win ends the game.
      BattleScreen.level = 5;
      killLastEvil( battle );
      Play.await( () -> GameCanvas.state == 4 && !GameCanvas.hasGame() );
      assertNotNull( MenuScreen.instance.textLines );
      assertEquals( 0, Play.savedLevel() );
      Play.press( Play.FIRE );
      assertNull( MenuScreen.instance.textLines );

      Play.press( Play.FIRE, Play.FIRE, Play.FIRE );
      battle = Play.awaitBattle();
      final Unit hero = battle.playerUnits[0], evil = battle.enemyUnits[0];
      // Leaves one hero at one life with an evil beside it, so the evils' turn ends the battle in
      // a loss.
      battle.playerUnits = new Unit[] { hero };
      hero.health = 1;
      evil.tileX = hero.tileX + 1;
      evil.tileY = hero.tileY;
      Play.press( Play.END_TURN );
      Play.await( () -> GameCanvas.state == 4 && !GameCanvas.hasGame() );
      assertFalse( MenuScreen.hasActiveText() );
   }

   private static void killLastEvil( BattleScreen battle )
   {
      final Unit evil = battle.enemyUnits[0];
      evil.health = 1;
      // A lone enemy at one life dies to any hit, so the level is won.
      battle.enemyUnits = new Unit[] { evil };
      final Unit hero = battle.playerUnits[2];
      Play.select( hero );
      Play.moveUpAndAttack( hero, evil );
   }
}
