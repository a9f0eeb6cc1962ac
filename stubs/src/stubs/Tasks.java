/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Tasks (grouped, with descriptions, rewards and the NPC each leads to), the faction reputation,
 * the activity calendar (activities, dungeons, daily activity, announcements) and the guide's
 * pages. Layouts are in the javadoc of the client's CmdProcessor handlers (1403, 2500, 2402, 1531).
 */
public class Tasks implements Game.Part {
	/** The task-list types of 1403 and the faction reputation list (type 1). */
	public static final int REPUTATION = 1;
	/** The NPC task marks sent in 2500 (Npc.drawFlag): a task to hand in, a task to take. */
	public static final int MARK_HAND_IN = 3, MARK_TAKE = 4;
	/** The NPCs of the tasks (World's). */
	public static final int ENVOY = 100002, MERCHANT = 100001;
	/** The time limit of the first task, in seconds. */
	public static final int LETTER_SECONDS = 600;
	/** The calendar types of window 88 (Business.openCalendarWnd). */
	public static final int ACTIVITIES = 0, NOTICES = 1, DUNGEONS = 2, DAILY = 3;

	public static class Task {
		public final int id, group, npc, seconds;
		public final String name, text, aim, reward;
		public final int[] items;

		Task(int id, int group, String name, int npc, int seconds, String text, String aim, String reward, int[] items) {
			this.id = id;
			this.group = group;
			this.name = name;
			this.npc = npc;
			this.seconds = seconds;
			this.text = text;
			this.aim = aim;
			this.reward = reward;
			this.items = items;
		}
	}

	public final Task[] tasks = {
		new Task(501, 1, "Đưa thư cho Sứ Giả", ENVOY, LETTER_SECONDS, "Trưởng làng nhờ mang thư đến Sứ Giả.",
				"Gặp Sứ Giả ở Làng Thử", "100 kinh nghiệm, 50 lượng", new int[] {Items.POTION, Items.SWORD}),
		new Task(502, 2, "Mua bình máu", MERCHANT, 0, "Thương Nhân có bình máu tốt.", "Mua 1 Bình máu",
				"20 kinh nghiệm", new int[0]),
		new Task(503, 3, "Diệt sói", ENVOY, 0, "Sói quấy phá ngoài làng.", "Diệt 5 con sói", "200 kinh nghiệm",
				new int[0]),
	};
	/** The task groups: id and name. */
	public static final int[] GROUPS = {1, 2, 3};
	public static final String[] GROUP_NAMES = {"Chính tuyến", "Nhánh", "Hằng ngày"};
	/** The factions: id, the header, the lines shown when it is opened. */
	public static final int[] FACTIONS = {101, 102};
	public static final String[][] FACTION_LINES = {
		{"Phe Chính Nghĩa: 1200", "Danh vọng 1200/3000", "Cấp: Kính trọng"},
		{"Phe Tà Đạo: 300", "Danh vọng 300/3000", "Cấp: Lạnh nhạt"},
	};

	/** The tasks a role has taken: role id -> Vector of Task; a new role has taken 501 and 502. */
	private final Hashtable taken = new Hashtable();
	private final World world;

	public Tasks(World world) {
		this.world = world;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_ACTQUEST:
			quest(r, m, out);
			return true;
		case Const._MSG_CALENDARACTION:
			calendar(m, out);
			return true;
		case Const._MSG_HELP_MANUAL:
			guide(m, out);
			return true;
		default:
			return false;
		}
	}

	/** The NPC task marks: 2500 {Byte n, n x (Int npc, Byte mark)}. */
	public void enterWorld(Peer p, World.Role r, Vector out) {
		Game.add(out, marks(r));
	}

	private synchronized Vector taken(World.Role r) {
		Vector v = (Vector) taken.get(new Integer(r.id));
		if (v == null) {
			v = new Vector();
			v.addElement(tasks[0]);
			v.addElement(tasks[1]);
			taken.put(new Integer(r.id), v);
		}
		return v;
	}

	private Wire.Out marks(World.Role r) {
		Vector v = taken(r);
		Wire.Out o = new Wire.Out(Const._MSG_INTERFACE).b(2);
		o.i(ENVOY).b(v.contains(tasks[0]) ? MARK_HAND_IN : MARK_TAKE);
		return o.i(MERCHANT).b(v.contains(tasks[1]) ? MARK_HAND_IN : MARK_TAKE);
	}

	private Task task(int id) {
		for (int k = 0; k < tasks.length; k++) if (tasks[k].id == id) return tasks[k];
		return null;
	}

	private World.Npc npc(int id) {
		for (int k = 0; k < world.npcs.size(); k++) {
			if (((World.Npc) world.npcs.elementAt(k)).id == id) return (World.Npc) world.npcs.elementAt(k);
		}
		return null;
	}

	/** The tasks of group g that r has taken (type 22) or can take (21). */
	private Vector tasksOf(World.Role r, int g, boolean isTaken) {
		Vector v = new Vector();
		for (int k = 0; k < tasks.length; k++) {
			if (tasks[k].group == g && taken(r).contains(tasks[k]) == isTaken) v.addElement(tasks[k]);
		}
		return v;
	}

	/** A page of groups: {Short type, Short total pages, Byte n, n x (Int id, Str name)}. */
	private Wire.Out groups(World.Role r, int type, int page, int lines) {
		Vector rows = new Vector();
		if (type == REPUTATION) {
			for (int k = 0; k < FACTIONS.length; k++) rows.addElement(new Object[] {new Integer(FACTIONS[k]), FACTION_LINES[k][0]});
		} else {
			for (int k = 0; k < GROUPS.length; k++) {
				if (tasksOf(r, GROUPS[k], type == Const.MSG_CURRENTTASK_TASK1).size() > 0) {
					rows.addElement(new Object[] {new Integer(GROUPS[k]), GROUP_NAMES[k]});
				}
			}
		}
		return Guild.page(new Wire.Out(Const._MSG_ACTQUEST).s(type), rows, page, lines);
	}

	/** 1403 {Short action, ...}: the lists, a group's lines, a task, give up, choose a reward. */
	private synchronized void quest(World.Role r, Wire.In m, Vector out) {
		int action = m.i(0);
		switch (action) {
		case REPUTATION:
		case Const.MSG_CANRECEIVETASK_TASK1:
		case Const.MSG_CURRENTTASK_TASK1:
			Game.add(out, groups(r, action, m.i(1), m.i(2)));
			return;
		case Const.MSG_CURRENTTASK_TASK: {
			// {Int group, Int grid}: the tasks of the group (taken first, else those to take) or a faction's lines
			Wire.Out o = new Wire.Out(Const._MSG_ACTQUEST).s(action).i(m.i(2)).s(0);
			for (int k = 0; k < FACTIONS.length; k++) {
				if (FACTIONS[k] == m.i(1)) {
					o.b(FACTION_LINES[k].length - 1);
					for (int j = 1; j < FACTION_LINES[k].length; j++) o.i(0).str(FACTION_LINES[k][j]).str("").i(0).s(0).s(0);
					Game.add(out, o);
					return;
				}
			}
			Vector v = tasksOf(r, m.i(1), true);
			if (v.size() == 0) v = tasksOf(r, m.i(1), false);
			o.b(v.size());
			for (int k = 0; k < v.size(); k++) {
				Task t = (Task) v.elementAt(k);
				World.Npc n = npc(t.npc);
				o.i(t.id).str(t.name).str(taken(r).contains(t) ? "Đang làm" : "Có thể nhận").i(r.mapId).s(n.x).s(n.y);
			}
			Game.add(out, o);
			return;
		}
		case Const.ACTQUEST_QUEST_TASKDETAIL: {
			Task t = task(m.i(1));
			if (t == null) {
				Game.add(out, new Wire.Out(Const._MSG_ACTQUEST).s(action).str("Không có nhiệm vụ này."));
				return;
			}
			boolean isTaken = taken(r).contains(t);
			Wire.Out o = new Wire.Out(Const._MSG_ACTQUEST).s(action).i(t.id).str(t.name).str(t.text).str(t.aim)
					.str(t.reward).i(isTaken ? t.seconds : 0).i(t.npc).b(isTaken ? 1 : 0).b(t.items.length);
			for (int k = 0; k < t.items.length; k++) o.i(t.items[k]).str(t.items[k] == Items.POTION ? "Bình máu" : "Kiếm sắt");
			Game.add(out, o);
			return;
		}
		case Const.MSG_CURRENTTASK_GIVEUP: {
			// {Int task, Short page, Short lines}: the task back to those to take, the page again, the marks
			Task t = task(m.i(1));
			String text = t != null && taken(r).removeElement(t) ? "Đã bỏ nhiệm vụ " + t.name + "." : "Không có nhiệm vụ này.";
			Game.add(out, new Wire.Out(Const._MSG_ACTQUEST).s(action).str(text));
			Game.add(out, groups(r, Const.MSG_CURRENTTASK_TASK1, m.i(2), m.i(3)));
			Game.add(out, marks(r));
			return;
		}
		case Const.ACTQUEST_QUEST_CHOOSE_ITEM:
			Game.add(out, new Wire.Out(Const._MSG_ACTQUEST).s(action)
					.str("Đã chọn phần thưởng: " + (m.i(2) == Items.POTION ? "Bình máu" : "Kiếm sắt") + "."));
			return;
		default:
			Game.add(out, new Wire.Out(Const._MSG_ACTQUEST).s(action).str("Chưa hỗ trợ."));
		}
	}

	/** The calendar entries: type, today (1) or tomorrow (2) or both (0), id, name, time, state, NPC. */
	private static final Object[][] CALENDAR = {
		{new Integer(ACTIVITIES), new Integer(1), new Integer(601), "Săn boss", "20:00", "Chưa mở", new Integer(ENVOY),
				"Boss xuất hiện ở Làng Thử lúc 20:00. Hãy đến gặp Sứ Giả."},
		{new Integer(ACTIVITIES), new Integer(1), new Integer(602), "Đua ngựa", "21:00", "Chưa mở", new Integer(MERCHANT),
				"Cuộc đua quanh làng, đăng ký với Thương Nhân."},
		{new Integer(ACTIVITIES), new Integer(2), new Integer(603), "Bang chiến", "20:30", "Ngày mai", new Integer(0),
				"Các bang đấu với nhau, bang thắng được thưởng."},
		{new Integer(DUNGEONS), new Integer(1), new Integer(611), "Hang Sói", "Cả ngày", "Còn 2 lượt", new Integer(ENVOY),
				"Phụ bản cho cấp 10 trở lên. Sứ Giả đưa vào hang."},
		{new Integer(DUNGEONS), new Integer(2), new Integer(612), "Tháp Cổ", "Cả ngày", "Ngày mai", new Integer(0),
				"Phụ bản cho cấp 20 trở lên."},
		{new Integer(DAILY), new Integer(0), new Integer(621), "Việc hằng ngày", "2/5", "+10 điểm", new Integer(ENVOY),
				"Làm nhiệm vụ hằng ngày để được điểm sôi nổi."},
		{new Integer(DAILY), new Integer(0), new Integer(622), "Phụ bản", "0/2", "+20 điểm", new Integer(0),
				"Qua phụ bản để được điểm sôi nổi."},
		{new Integer(NOTICES), new Integer(0), new Integer(631), "Bảo trì máy chủ", "06:00", "Thông báo", new Integer(0),
				"Máy chủ bảo trì 30 phút lúc 06:00 sáng mai."},
		{new Integer(NOTICES), new Integer(0), new Integer(632), "Sự kiện mừng xuân", "Cả tuần", "Đang diễn ra",
				new Integer(0), "Nhận lì xì mỗi ngày khi đăng nhập."},
	};

	/**
	 * 2402 {Short action, Byte type, Short page, Short lines}: a list of the calendar; {Short
	 * MSG_CALENDAR_LIST_GETONE, Int id}: an entry's detail.
	 */
	private void calendar(Wire.In m, Vector out) {
		int action = m.i(0);
		if (action == Const.MSG_CALENDAR_LIST_GETONE) {
			for (int k = 0; k < CALENDAR.length; k++) {
				if (((Integer) CALENDAR[k][2]).intValue() == m.i(1)) {
					World.Npc n = npc(((Integer) CALENDAR[k][6]).intValue());
					Game.add(out, new Wire.Out(Const._MSG_CALENDARACTION).s(action).i(m.i(1)).str((String) CALENDAR[k][3])
							.str((String) CALENDAR[k][7]).i(World.MAP_ID).s(n == null ? 0 : n.x).s(n == null ? 0 : n.y));
				}
			}
			return;
		}
		int day = action == Const.MSG_CALENDAR_LIST_QUERY ? 1 : action == Const.MSG_TOMORROW_CALENDAR_LIST_QUERY ? 2 : 0;
		Vector rows = new Vector();
		for (int k = 0; k < CALENDAR.length; k++) {
			Object[] e = CALENDAR[k];
			if (((Integer) e[0]).intValue() == m.i(1) && ((Integer) e[1]).intValue() == day) {
				World.Npc c = npc(((Integer) e[6]).intValue());
				rows.addElement(new Object[] {e[2], e[3], e[4], e[5], new Integer(World.MAP_ID),
						new Short((short) (c == null ? 0 : c.x)), new Short((short) (c == null ? 0 : c.y))});
			}
		}
		Wire.Out o = Guild.page(new Wire.Out(Const._MSG_CALENDARACTION).s(action), rows, m.i(2), m.i(3));
		Game.add(out, o);
	}

	/** The guide: its titles, each with its pages; a page's text and the NPC it leads to (0: none). */
	public static final int[] TITLES = {1, 2, 3};
	public static final String[] TITLE_NAMES = {"Nhập môn", "Nhiệm vụ", "Bang hội"};
	public static final Object[][] PAGES = {
		{new Integer(11), new Integer(1), "Đi lại", "Dùng phím mũi tên để đi, chạm lên bản đồ để đi tới đó.", new Integer(0)},
		{new Integer(12), new Integer(1), "Nói chuyện với NPC", "Đứng gần NPC rồi ấn phím giữa để nói chuyện.", new Integer(MERCHANT)},
		{new Integer(21), new Integer(2), "Tìm Sứ Giả", "Sứ Giả ở phía bắc làng.", new Integer(ENVOY)},
		{new Integer(31), new Integer(3), "Vào bang", "Mở Thông tin bang, chọn Vào bang rồi chọn một bang.", new Integer(0)},
	};
	public static final String GUIDE_INTRO = "Chọn một mục để xem.";

	/**
	 * 1531 {Byte 7} (the menu) and {Byte 0} (back): the contents; {Byte 2, Int title}: its pages;
	 * {Byte 4, Int page}: the page.
	 */
	private void guide(Wire.In m, Vector out) {
		int act = m.i(0);
		if (act == Const.HELP_MANUAL_ACT_EXECUTIVELUA || act == Const.HELP_MANUAL_ACT_QUERY) {
			Wire.Out o = new Wire.Out(Const._MSG_HELP_MANUAL).b(Const.HELP_MANUAL_ACT_SEND_TITLE).str(GUIDE_INTRO)
					.b(TITLES.length);
			for (int k = 0; k < TITLES.length; k++) o.i(TITLES[k]).str(TITLE_NAMES[k]);
			Game.add(out, o);
			return;
		}
		for (int k = 0; act == Const.HELP_MANUAL_ACT_QUERY_TITLE_TEXT && k < TITLES.length; k++) {
			if (TITLES[k] != m.i(1)) continue;
			Vector v = new Vector();
			for (int j = 0; j < PAGES.length; j++) if (((Integer) PAGES[j][1]).intValue() == TITLES[k]) v.addElement(PAGES[j]);
			Wire.Out o = new Wire.Out(Const._MSG_HELP_MANUAL).b(Const.HELP_MANUAL_ACT_HELP_INFO_LIST).str(TITLE_NAMES[k])
					.b(v.size());
			for (int j = 0; j < v.size(); j++) o.i(((Integer) ((Object[]) v.elementAt(j))[0]).intValue()).str((String) ((Object[]) v.elementAt(j))[2]);
			Game.add(out, o);
			return;
		}
		for (int k = 0; act == Const.HELP_MANUAL_ACT_HELP_INFO_DETAIL && k < PAGES.length; k++) {
			if (((Integer) PAGES[k][0]).intValue() != m.i(1)) continue;
			World.Npc n = npc(((Integer) PAGES[k][4]).intValue());
			Game.add(out, new Wire.Out(Const._MSG_HELP_MANUAL).b(act).str((String) PAGES[k][3]).i(World.MAP_ID)
					.s(n == null ? 0 : n.x).s(n == null ? 0 : n.y));
			return;
		}
		Game.add(out, new Wire.Out(Const._MSG_HELP_MANUAL).b(Const.HELP_MANUAL_ACT_HELP_NO_INFO).str("Chưa có hướng dẫn."));
	}
}
