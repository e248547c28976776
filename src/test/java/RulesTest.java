/*
 * Checks the movement, damage, healing and AI rules on a loaded level-1 battle. It rewrites the
 * terrain through Board's private cells array and builds stand-alone units from {x, y, kind}.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
   /**
    * Cell codes written straight into cells.
    */
   private static final byte GRASS = 19, MOUNTAINS = 5, RIVER = 12;
   private static BattleScreen battle;
   private static byte[] cells;

   @BeforeClass
   public static void startBattle() throws Exception
   {
      battle = Play.loadGame();
      // cells is private, so it is read by reflection; the tests that need terrain rewrite this
      // one shared array first.
      final Field f = Board.class.getDeclaredField( "cells" );
      f.setAccessible( true );
      cells = (byte[])f.get( null );
   }

   /** Grass everywhere but column x, which gets the given terrain. */
   private static void terrainColumn( int x, byte type )
   {
      Arrays.fill( cells, GRASS );
      // Twelve rows, the board height these tests rely on.
      for ( int y = 0; y < 12; y++ )
         cells[ Board.toIndex( x, y ) ] = type;
   }

   private static Unit unit( int x, int y, int kind )
   {
      return new Unit( new int[] { x, y, kind } );
   }

   private static boolean reaches( Unit u, int x, int y )
   {
      // computeReach fills Board's reach state for this unit, and isReachable then reads it.
      Board.computeReach( u.tileX, u.tileY, u.moveRange, u.type );
      return Board.isReachable( x, y );
   }

   @Test
   public void reachStopsWalkersAtTheRiverAndMountainsSlowThemButNotClimbers()
   {
      terrainColumn( 5, RIVER );
      final Unit soldier = unit( 4, 6, Unit.SOLDIER ), eagle = unit( 4, 6, Unit.EAGLE );
      // With 6 moves the soldier reaches (3, 3), four grass cells away, but neither the river cell
      // nor the cell beyond it.
      assertTrue( reaches( soldier, 3, 3 ) );
      assertFalse( reaches( soldier, 5, 6 ) );
      assertFalse( reaches( soldier, 6, 6 ) );
      assertTrue( reaches( eagle, 5, 6 ) );
      // The eagle's 8 moves carry it four cells out, to column 8 but not to column 9.
      assertTrue( reaches( eagle, 8, 6 ) );
      assertFalse( reaches( eagle, 9, 6 ) );

      terrainColumn( 5, MOUNTAINS );
      final Unit slime = unit( 4, 6, Unit.SLIME ), giant = unit( 4, 6, Unit.GIANT );
      assertTrue( reaches( slime, 5, 6 ) );
      assertFalse( reaches( slime, 6, 6 ) );
      // The slime walks onto the mountain column but not past it, while its 4 moves still reach
      // two grass cells down.
      assertTrue( reaches( slime, 4, 8 ) );
      assertTrue( reaches( giant, 6, 6 ) );
      // A unit's own start tile does not count as reachable.
      assertFalse( reaches( giant, 4, 6 ) );
   }

   @Test
   public void damageIsAttackLessDefenceAndTerrainAtLeastOneAndReportsTheKill()
   {
      terrainColumn( 5, MOUNTAINS );
      final Unit soldier = unit( 4, 1, Unit.SOLDIER ), onGrass = unit( 4, 2, Unit.GOBLIN ), onMountain = unit( 5, 1, Unit.GOBLIN );
      assertFalse( soldier.attack( onGrass ) );
      // Attack 5, defence 1 and a grass cost of 1 give 3 damage off 7 life.
      assertEquals( 7 - ( 5 - 1 - 1 ), onGrass.health );
      assertFalse( soldier.attack( onMountain ) );
      assertEquals( 7 - ( 5 - 1 - 2 ), onMountain.health );

      final Unit golem = unit( 3, 1, Unit.GOLEM );
      assertFalse( unit( 4, 1, Unit.PEASANT ).attack( golem ) );
      // Attack 4 against defence 5 falls below 1, so the floor of 1 applies.
      assertEquals( 16 - 1, golem.health );

      onGrass.health = 1;
      assertTrue( soldier.attack( onGrass ) );
   }

   @Test
   public void onlyIdleUnitsHealAndNeverPastFullLife()
   {
      final int full = Unit.typeStats[ Unit.SOLDIER ][2];
      final Unit idle = unit( 1, 1, Unit.SOLDIER ), moved = unit( 2, 2, Unit.SOLDIER ), fought = unit( 3, 3, Unit.SOLDIER );
      idle.health = moved.health = fought.health = full - 2;
      moved.tileX++;
      // finishAction marks the unit as having fought, which blocks healing just as a move does.
      fought.finishAction();
      idle.refresh();
      moved.refresh();
      fought.refresh();
      assertEquals( full - 1, idle.health );
      assertEquals( full - 2, moved.health );
      assertEquals( full - 2, fought.health );

      idle.refresh();
      // Two more idle turns: full - 1 heals to full, then stays there.
      idle.refresh();
      assertEquals( full, idle.health );
   }

   @Test
   public void aiRestsAtOneLifeAndStrikesAnAdjacentHeroWithoutMoving()
   {
      Arrays.fill( cells, GRASS );
      final Unit hero = battle.playerUnits[4];
      final Unit resting = unit( 8, 2, Unit.GOBLIN ), striker = unit( hero.tileX + 1, hero.tileY, Unit.GIANT );
      // it moved last turn, so it does not heal before it decides
      resting.tileX++;
      resting.health = 1;
      battle.enemyUnits = new Unit[] { resting, striker };
      final int heroHealth = hero.health;

      Play.endTurn();
      // At one life the goblin stays put and does not heal.
      assertTrue( resting.isAt( 9, 2 ) );
      assertEquals( 1, resting.health );
      // An evil already beside a hero strikes from where it stands.
      assertTrue( striker.isAt( hero.tileX + 1, hero.tileY ) );
      assertTrue( hero.health < heroHealth );
   }
}
