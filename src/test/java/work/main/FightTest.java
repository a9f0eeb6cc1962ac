package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.RIGHT_SOFT;
import static work.main.GameDriver.await;
import static work.main.GameDriver.cell;
import static work.main.GameDriver.click;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.role;
import static work.main.GameDriver.target;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyString;
import stubs.Fight;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.StringList;

/**
 * Fighting (J21-J24) from the game screen against the stand-in's wolf, tiger boss and the other
 * player: attacks and skills, death and revival, the reward and drop, the duel, the team PK, the
 * loot roll.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {

	/**
	 * Shared by all tests. They run in name order and build on each other: j21 kills the wolf, and
	 * the duel leaves box 50 open for the team PK test to close.
	 */
	private static GameScreen gs;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		gs = GameScreen.getInstance();
		// j21 reads Blaze from m_skillLearnLook and j22/j24 fire on the boss. So the tests wait
		// until both learned skills have arrived and the boss's relation is 0, the value the duel
		// tests read as "rival".
		await("the skills and the hostile camp", () -> EntityManager.m_skillNormal != null
				&& EntityManager.m_skillLearnLook.size() == 2
				&& EntityManager.getNpc(Fight.BOSS).getCampRelationShip() == 0);
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** Fire on the target until the condition holds (one blow at a time, as a player taps). */
	private static void fireUntil(String what, java.util.function.BooleanSupplier done) throws Exception {
		// 20 s, shorter than await's 30 s, because each pass also fires.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// With no control focused, OK reaches the game screen and attacks the current target.
			gs.setFocusedId(-1);
			press(gs, OK);
			// Presses are not counted: one that falls inside a cool-down does nothing, and the
			// loop simply presses again.
			Thread.sleep(400);
		}
	}

	/** Fire on the other player: the user walks up to it and its menu opens. */
	private static void playerMenu() throws InterruptedException {
		gs.setFocusedId(-1);
		press(gs, OK);
		await("the player menu", () -> CtrlManager.getTopWnd() == 28);
	}

	private static int damage(int power) {
		// This has to match the server's formula. For example, at level 10 the skill (power 2)
		// does (50 + 50) * 2 = 200.
		return (50 + 5 * role().level) * power;
	}

	@Test
	public void j21_attackAndSkillTakeLife() throws Exception {
		final Npc wolf = EntityManager.getNpc(Fight.WOLF);
		target(wolf);
		final int life = wolf.getCurLifeValue();
		final int userLife = EntityManager.s_pUser.getCurLifeValue();
		gs.setFocusedId(-1);
		press(gs, OK);
		// Exact equality: a second blow before this holds would overshoot, and the wait would
		// never succeed.
		await("the blow", () -> wolf.getCurLifeValue() == life - damage(1));
		assertTrue(received(Const._MSG_BATTLEACT));
		// the wolf hits back
		await("its answer", () -> EntityManager.s_pUser.getCurLifeValue() == userLife - Fight.WOLF_HIT);

		// a skill from the shortcut bar: more damage, mana spent and its cool-down started
		MyDataType[] blaze = EntityManager.getSkillData(Fight.BLAZE, EntityManager.m_skillLearnLook);
		// Blaze is added straight into the shortcut table so that the bar button clicked below has
		// a skill to cast.
		EntityManager.m_shortCutDB.addElement(new MyDataType[] {new MyInteger(9000000 + Fight.BLAZE),
				new MyInteger(28), new MyString(blaze[0].toString()), new MyInteger(Fight.BLAZE)});
		final int before = wolf.getCurLifeValue();
		// A click before the plain attack's cool-down ends would cast nothing, and the next wait
		// would time out.
		Thread.sleep(1600); // the public cool-down of the last blow
		click(3, 3028);
		await("the skill", () -> wolf.getCurLifeValue() == before - damage(2));
		await("the cool-down", () -> blaze[13].getData() == Fight.SKILLS[1][3]);
		assertFalse(BattleBusiness.isSkillCoolDown(blaze, false));
		// After the cast, the client's mana must agree with the server's role.
		assertEquals(role().mana, EntityManager.s_pUser.getCurManaValue());
	}

	@Test
	public void j21_killGivesRewardAndDrop() throws Exception {
		final Npc wolf = EntityManager.getNpc(Fight.WOLF);
		final int money = role().money;
		// This changes the server's role, not the client. Later tests inherit the value until they
		// set their own.
		role().life = 100000; // outlasts the wolf
		target(wolf);
		fireUntil("the kill", () -> wolf.isDead(false));
		// The money is read before the kill, so only this kill's reward counts.
		await("the reward", () -> EntityManager.s_pUser.getIntParamAt(15) == money + Fight.REWARD_MONEY);
		await("the experience", () -> EntityManager.s_pUser.getIntParamAt(18) == role().exp);
		// the dead wolf is no target, and leaves the map
		gs.setFocusedId(-1);
		// The wolf is gone for good, so no later test can target it.
		await("the wolf gone", () -> EntityManager.getNpc(Fight.WOLF) == null);
	}

	@Test
	public void j22_deathAndRevival() throws Exception {
		// The first boss blow that lands kills the user.
		role().life = Fight.BOSS_HIT; // one more blow of the boss is the end
		final Npc boss = EntityManager.getNpc(Fight.BOSS);
		target(boss);
		final User u = EntityManager.s_pUser;
		fireUntil("the death", () -> u.isDead(false));
		// The death box offers exactly two choices.
		await("the death box", () -> gs.getCtrl(3012).isVisible()
				&& ((StringList) gs.getCtrl(3012)).getAmount_() == 2);
		// revival in town
		gs.setFocusedId(3012);
		((StringList) gs.getCtrl(3012)).setSel(Fight.REVIVE_TOWN);
		press(gs, OK);
		// Revival restores full life, not the life set above.
		await("the revival", () -> !u.isDead(false) && u.getCurLifeValue() == role().maxLife);
		await("the death box closed", () -> !gs.getCtrl(3012).isVisible());
		assertEquals(World.START_X, u.m_ucmapX);
		assertTrue(received(Const._MSG_BATTLEEND));
	}

	@Test
	public void j23_duelWithTheOtherPlayer() throws Exception {
		final OtherPlayer other = EntityManager.getOtherPlayer(GameDriver.server.world().other.id);
		// challenges are off: the player turns them on, then challenges
		Business.isaskPkOPpen = false;
		target(other);
		playerMenu();
		// With challenges off, this entry first asks to turn them on (window 1). Only the second
		// use sends the challenge.
		menu(Const.text_str[153]);
		await("the question", () -> CtrlManager.getTopWnd() == 1);
		press(CtrlManager.QueryCustomScreen(1), OK);
		assertTrue(Business.isaskPkOPpen);
		playerMenu();
		menu(Const.text_str[153]);
		await("the duel prompt", () -> CtrlManager.getTopWnd() == 1 && EntityManager.m_invite_data != null);
		press(CtrlManager.QueryCustomScreen(1), OK);
		// A relation of 0 marks the other player as a rival. The duel ends when it changes.
		await("the rival", () -> other.getCampRelationShip() == 0);
		await("the count-down", () -> GameScreen.m_digitCountDown != null);
		// beaten, the duel ends
		target(other);
		fireUntil("the win", () -> other.getCampRelationShip() != 0);
		// The result is left in message box 50 for the next test to close.
		assertEquals(50, CtrlManager.getTopWnd());
	}

	@Test
	public void j23_teamPkAgainstTheOtherPlayersTeam() throws Exception {
		final World.Role rival = GameDriver.server.world().other;
		final OtherPlayer other = EntityManager.getOtherPlayer(rival.id);
		// This closes the box left by the duel.
		CtrlManager.closeCtrl(50);
		Business.isaskPkOPpen = true;
		// the user makes a team of his own, then challenges the other player
		mainMenu(Const.text_str[73]);
		click(15, 15001);
		click(16, 16001);
		await("the team", () -> Business.isInATeam() > 0);
		target(other);
		playerMenu();
		menu(Const.text_str[153]);
		await("the team PK prompt", () -> CtrlManager.getTopWnd() == 1 && EntityManager.m_invite_data != null);
		press(CtrlManager.QueryCustomScreen(1), OK);
		await("the rival team", () -> CtrlManager.getTopWnd() == CtrlManager.CTRL_TeamPK_WND);
		assertEquals(rival.name, cell(13, 13001, 0, 0));
		assertEquals(Fight.MATE_NAME, cell(13, 13001, 1, 0));
		assertEquals(String.valueOf(Fight.MATE_LEVEL), cell(13, 13001, 1, 1));
		assertEquals(0, other.getCampRelationShip());
		assertNotNull(User.m_TeamPK_EnemyPerson.get(Fight.MATE));
		// the list closed, the rival beaten: the team PK ends
		press(CtrlManager.QueryCustomScreen(13), RIGHT_SOFT);
		assertEquals(3, CtrlManager.getTopWnd());
		target(other);
		fireUntil("the win", () -> other.getCampRelationShip() != 0);
		assertEquals(50, CtrlManager.getTopWnd());
		// Ending the team PK empties the enemy list.
		assertEquals(0, User.m_TeamPK_EnemyPerson.getCount());
	}

	@Test
	public void j24_bossLootRoll() throws Exception {
		// This closes the box left by the team PK.
		CtrlManager.closeCtrl(50);
		role().life = 100000; // outlasts the boss
		final Npc boss = EntityManager.getNpc(Fight.BOSS);
		target(boss);
		// The loot window opening is the sign that the boss has fallen.
		fireUntil("the boss's fall", () -> CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BOSSITEM_WND) != null);
		CustomScreen loot = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BOSSITEM_WND);
		assertTrue(loot.getCtrl(90024).isVisible());
		assertTrue(loot.getCtrl(90014).isVisible());
		// roll for the first, pass the second
		loot.setFocusedId(90025);
		press(loot, OK);
		// The roll's result arrives in message box 50.
		await("the roll's result", () -> CtrlManager.getTopWnd() == 50);
		loot.setFocusedId(90016);
		press(loot, OK);
		// The window closes once every item has been rolled or passed.
		assertNull(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BOSSITEM_WND));
		assertTrue(received(Const._MSG_ROLLITEM));
	}
}
