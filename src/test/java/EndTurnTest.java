/*
 * Ends the first turn of a loaded level and checks that at least one evil moved and that input
 * stays off until FIRE closes the new turn's banner.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndTurnTest
{
   @Test
   public void evilsActThenTheTurnReturnsWithTheBanner()
   {
      final BattleScreen battle = Play.loadGame();
      final int[] before = positions( battle.enemyUnits );

      Play.endTurn();
      assertFalse( BattleScreen.inputEnabled );
      int moved = 0;
      final int[] after = positions( battle.enemyUnits );
      for ( int i = 0; i < after.length; i++ )
         if ( after[i] != before[i] )
            moved++;
      assertTrue( moved > 0 );

      Play.press( Play.FIRE );
      assertTrue( BattleScreen.inputEnabled );
   }

   private static int[] positions( Unit[] units )
   {
      final int[] p = new int[ units.length ];
      // Packs a position into one int, so tile (3, 7) becomes 307; this relies on tileY staying
      // below 100.
      for ( int i = 0; i < units.length; i++ )
         p[i] = units[i].tileX * 100 + units[i].tileY;
      return p;
   }
}
