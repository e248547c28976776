/*
 * Load Game on a fresh store goes straight to the level-1 battle with all its spawns and no text
 * left open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LoadGameTest
{
   @Test
   public void loadGameStartsTheSavedLevelAtOnce()
   {
      final BattleScreen battle = Play.loadGame();
      assertNull( MenuScreen.instance.textLines );
      assertEquals( 1, BattleScreen.level );
      assertEquals( GameData.spawns[1].length, battle.enemyUnits.length );
   }
}
