/*
 * Plays a level-1 battle through the keys. Selecting a hero shows its reach, and a move and attack
 * start the damage effect and hurt the evil. A second hero's hit then takes the evil off the enemy
 * list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BattleTest
{
   @Test
   public void selectShowsRangeMoveThenAttackHurtsAndKills()
   {
      final BattleScreen battle = Play.loadGame();
      final Unit hero = battle.playerUnits[2], other = battle.playerUnits[1];

      Play.select( hero );
      assertEquals( 2, battle.selected );
      assertTrue( Board.isReachable( hero.tileX + 1, hero.tileY - 1 ) );
      // A cell held by another hero is outside the reach.
      assertFalse( Board.isReachable( other.tileX, other.tileY ) );

      final Unit evil = battle.enemyUnits[0];
      Play.moveUpAndAttack( hero, evil );
      Play.await( Effect::isEffectActive );
      Play.await( () -> evil.health < Unit.typeStats[ evil.type ][2] );
      Play.await( () -> !Effect.isEffectActive() );

      // At one life any hit kills, since damage is never below 1.
      evil.health = 1;
      Play.select( battle.playerUnits[3] );
      Play.moveUpAndAttack( battle.playerUnits[3], evil );
      Play.await( () -> battle.enemyUnits.length == GameData.spawns[1].length - 1 );
      assertFalse( Arrays.asList( battle.enemyUnits ).contains( evil ) );
   }
}
