/*
 * Holds the client's shared constants and lookup tables, with no methods: Vietnamese caption and
 * message arrays read by position, resource folder prefixes, record store names, colour and key
 * tables, and many groups of numeric codes for message types, sub-actions, slots, mode flags and
 * status bits. Many groups are chained, each value defined as the previous one plus a step, so
 * renumbering the head of a chain moves every later member. A static final primitive or String
 * with a constant initializer is fixed into the code that reads it when that code is compiled, so
 * changing one means recompiling its users. The non-final fields and the font fields are read at
 * run time, and the first such read runs the class initializer, which calls Font.getFont.
 */
package work.api;

import javax.microedition.lcdui.Font;

/**
* 配置
*/

public class Const {
	
	/**
	 * Button and menu captions. A caption is identified only by its position, so inserting or
	 * removing an entry shifts every later caption to a new index, while editing a string in place
	 * changes only that slot. Empty strings keep positions occupied so that later entries do not
	 * move. Several captions appear twice at different indices, for example Huỷ, Quên, Xoá and Đạo
	 * cụ, so each copy can be changed on its own without affecting the other. The array is not
	 * final, so a reassignment of the whole table is seen by every later reader.
	 */
	public static String[] button_str = {"Đặt cược", "Quay lại", "Kiểm tra",
			"Sử dụng", "Bang khác", "Vứt", "Xác nhận", "Cất", "Lấy", "Mua",
			"Bán", "Công cáo bang", "Nói thầm", "Tuyệt giao", "Danh sách đen",
			"Tôn chỉ", "Lương", "Danh vọng phe", "Lĩnh ngộ", "Tháo",
			"Giao dịch", "Phục chế", "Tổ đội", "Bạn", "Chặn", "Huỷ",
			"Học", "Thăng cấp", "Nghiên cứu", "Kiến tạo", "Tấn công",
			"Nhiệm vụ hoạt động", "Pháp bảo", "Đạo cụ",
			"Triệu hoán", "Bắt thú", "Phòng ngự", "Tự động",
			"Chạy trốn", "Môn phái", "Đặc biệt", "Xoá", "Cạnh tranh",
			"Kiểm tra vật phẩm", "Kiểm tra đối phương", "Thêm",
			"Đề nghị", "Đạo cụ", "Nguyên liệu", "Thú nuôi",
			"Thương thành xu", "Công nghệ", "Bổ nhiệm", "Khai trừ",
			"Tiếp nhận", "Không nhận", "Chủng tộc", "Liên hệ", "Chat",
			"Giúp", "Học trò", "Phím", "Đầy", "Thông tin nhân vật",
			"Nhường ngôi", "Quên", "Hạ", "Bảo khố bang",
			"Thông tin lãnh địa", "Thị vệ",
			"Ô trống hành trang không đủ", "Theo dõi", "Điểm hoá",
			"Cơ bản", "Trao đổi", "Xếp vào", "Lấy ra", "Phe cánh",
			"Vào bang", "Tự động tìm đường", "Nhiệm vụ",
			"Tìm đường bản đồ", "Thiết lập hệ thống", "",
			"Tìm kiếm", "Bạn bè", "Chất lượng hình ảnh",
			"Đổi mục tiêu", "Trên", "Dưới", "Trái", "Phải",
			"Tấn công tinh lương", "Pháp thuật", "Võ học",
			"Thiết lập", "Cao nhất", "", "Không hiệu quả", "Chưa mở",
			"Thoát bang", "Chiêu thức", "Nội công", "Tin", "Tuyệt học",
			"Quản lý bang", "Hành trang", "Thuộc tính", "Sửa tên", "Phóng sinh",
			"Sinh hoạt", "Thú cưỡi", "Trao trả", "So sánh", "Xoá",
			"Quan hệ xã hội", "Khu vực", "Đặc kĩ", "Đấu võ",
			"Hướng dẫn giang hồ", "Tạm thời", "Vật phẩm",
			"Thành viên", "", "Đường chéo", "Đường thẳng",
			"Xanh nước biển", "Vàng sáng", "Than chì", "Cát vàng",
			"Xanh sẫm", "Đỏ tươi", "Nạp thẻ", "Du khách đăng ký",
			"Ngân lượng", "Gỗ", "Đá", "Thiết khoáng", "Tinh khoáng",
			"Hắc hoả", "Lấy hết", "Đổi", "Huỷ", "Của cải",
			"Hoàn thành", "Tìm quái", "Quên", "Đổi thông đạo",
			"Người chơi"
	};
	/**
	 * Labels for windows, panels and chat channels, with the same rule as button_str: the index is
	 * the identity. The long runs of empty strings hold places. Deleting one of them would move
	 * Kênh thế giới and every entry after it down by one, so replace an unwanted text with an
	 * empty string instead of removing it. Some texts repeat, such as Vào and Tìm kiếm, each at
	 * its own index.
	 */
	public static String[] text_str = {"Cửa hàng", "Thu nạp thành viên", "Kho",
			"Đăng nhập", "Hành trang", "Chọn nhân vật", "Đấu giá",
			"Thuộc tính", "Tặng", "Chọn", "Chuộc", "Vào", "Thành tựu",
			"Thế giới", "Chức năng", "Kênh", "[Ấn]",
			"Người chơi xung quanh", "Danh sách NPC", "Nông trang", "Thiên tư",
			"Giới tính", "Thêm bạn", "Thêm danh sách đen", "Mở rộng",
			"Thu lại", "Đạo cụ sử dụng", "Bang phái",
			"Sôi nổi hằng ngày", "", "Chat", "", "Di chuyển (Trái)",
			"Di chuyển (Phải)", "Di chuyển (Trên)", "Di chuyển (Dưới)",
			"Đổi bảng phím tắt", "Ngồi", "Trạng thái",
			"Bản đồ thế giới", "Bạn nông trang", "Tên đội viên",
			"Danh sách đội ngũ", "Vật phẩm mới", "Châu báu",
			"Kì tài", "Thời trang", "Trang bị nhân vật",
			"Chiêu thức võ học", "Chi tiết kĩ năng", "Phản sư",
			"Thông tin vật phẩm", "Thị vệ thú cưỡi",
			"Quan hệ sư đồ", "Tìm khu vực", "Bái sư", "Nhận đệ",
			"Tạo", "Tự động", "Đội ngũ", "Kĩ năng sinh hoạt",
			"Đuổi", "Tăng", "Rời đội", "Kiểm tra cống hiến",
			"Nhận cống hiến", "Thực lực nhân vật",
			"Cụ thể phụ bản", "Mời", "Cụ thể hoạt động",
			"Nội lực", "Khí huyết", "Chân khí", "Kiểm tra đội",
			"Chi tiết hoạt động", "Ngoại giao", "Tài nguyên", "Xét duyệt",
			"Lịch sử", "Bạn thù", "Tự tạo", "Tưới", "Dẫn ra",
			"Nhiệm vụ có thể nhân", "Nhiệm vụ đã nhận",
			"Nhân vật", "Cao nhân điểm hoá", "Vào nông trang",
			"Bang phái bí thuật", "Chức năng hệ thống", "Xã giao nhanh",
			"Tìm kiếm", "Thông tin bang", "Độ thân mật",
			"Địa điểm", "Bị giết", "Phục thù", "Chế tạo",
			"Thu thập", "", "Vào", "Một giá", "ID", "Cụ thể nhiệm vụ",
			"Công xưng bang", "Vào", "Công lao", "Danh hiệu", "Trao tặng",
			"Huỷ bỏ", "Trống", "Đen", "Lam", "", "", "", "", "", " điểm ngộ", "",
			"Kênh thế giới", "Kênh riêng", "Kênh đội", "Kênh bang",
			"Kênh khu vực", "Kênh phe", "", "", "", "Xin", "Tầm nhìn", "5 ô", "10 ô",
			"Toàn bộ", "", "", "", "", "", "", "Tự động uống thuốc",
			"Thất bại", "Đã dùng hết", "", "", "", "", "", "", "", "", "", "",
			"Thách đấu", "Tên", "", "Môn phái", "", "",
			"Nông trường trang viên", "", "", "", "", "Chưa xong", "", "", "", "",
			"Hệ thống", "Đăng xuất trò chơi", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "Xếp hạng", "Giết", "Cống hiến bang",
			"Tăng tốc tu luyện", "", "", "", "Xếp hạng máy chủ",
			"Công cáo hệ thống", "Thực lực", "", "", "", ""
	};
	
	/**
	 * Resource folder prefixes that start and end with a slash, so a file name can be appended
	 * directly. For example, pathsStr[1] + "a.png" gives /res/ui/a.png. Index 4 holds a caption,
	 * not a path, so the script folder is at index 5, not 4, and a loop that treats every entry as
	 * a folder would also pick up that caption.
	 */
	public static String[] pathsStr = {
		"/res/", "/res/ui/","/res/images/","/res/role/","Wap tốc độ chậm","/res/script/"
	}; 

	/**
	 * Messages and prompts, indexed by position like the other tables, with the largest number of
	 * placeholder blanks; every blank must stay so that later messages keep their indices. Some
	 * entries are pieces of a sentence with leading or trailing spaces, such as "Bạn " and " thăng
	 * cấp đến ", or a question split over two slots, "Bạn xác nhận muốn xoá" followed by "bạn hữu
	 * này không?". Trimming them or changing their order alters the joined text.
	 */
	public static String[] other_str = {"",
			"Đội viên không thể sử dụng chức năng tìm quái tự động",
			"Khu vực này không thể sử dụng chức năng tìm quái tự động",
			"Kĩ năng này cần @# hồi xong mới có thể sử dụng!",
			"Các hạ không có yêu thú phù hợp, muốn trao trả 1 tiên tướng không?",
			"http://10.0.0.172:80", "*9Tên:*0",
			"Chỉ có đội trưởng mới có thể làm thao tác này!",
			"Chiêu thức này cần đạt trạng thái chỉ định mới có thể sử dụng.",
			".png", "Xin lỗi, vật phẩm này không thể tách",
			"Mục tiêu đã chết!", "Bạn đã chết!",
			"Tạm thời chưa mở, hãy đợi!",
			"*0 là vật phẩm quý trọng, xác nhận vứt không?",
			"Mục tiêu không trong phạm vi kĩ năng!",
			"Bản đồ này không thể PK!",
			"Hãy nhập số lượng ngân lượng!",
			"Chọn mục tiêu sai!", "Bạn có xác nhận dẫn ra chân nguyen?",
			"Đóng", "Giản lược", "Chi tiết", "Toàn đồ", "Kinh nghiệm",
			"Lịch luyện", "Võ huân", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"Tự thân", "Mục tiêu",
			"Trạng thái không phù hợp, không thể sử dụng.",
			"Vật phẩm", "", "", "",
			"Xin lỗi, bạn chưa khoá vật phẩm giao dịch", "", "", "", "",
			"tử kinh mạch", "đả thông kinh mạch", "kiểm tra kinh mạch",
			"đả thông", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"Loại binh khí không phù hợp, không thể sử dụng kĩ năng này.",
			"Trạng thái hiện tại không thể sử dụng", "Không đủ!",
			"Đang hợp thành...", "[Mở]", "[Đóng]",
			"Đã đạt điểm mục tiêu, dừng tự động tìm đường",
			" dừng tự động tìm đường", "", "",
			"Không thể đến mục tiêu", "Tôi", "：", "với", "Bạn", "",
			"", "", "", "", "[100%]", "[75%]", "[50%]", "[25%]", "[0% Đóng]", "", "", "", "", "",
			"Mệnh cách", "", "", "", "", "", "", "", "Tin chat", "Hàng", "", "",
			"Thiết lập phím", "", "", "", "",
			"Không thể đến, hãy chọn khu vực khác!", "Cấp",
			"Vị trí", "Chọn bạn", "Nhập ID",
			"Hãy nhập ngân lượng muốn gửi",
			"Nhập ID một người chơi khác", "", "Chế tạo thành công!",
			"", "", "", "",
			"Chức năng chỉ có hiệu quả khi không tổ đội!", "", "", "",
			"", "", "", "", "", "", "Đợi lệnh", "Xuất chiến", "", "", "", "", "",
			"Trạng thái yếu, không thể xuất chiến!", "", "", "",
			"Nhập 1 tên mới:", "Tên không thể để trống!", "", "",
			"Có muốn giải tán đội không?",
			"Có muốn rời đội không?", "Bạn xác nhận đem    ",
			"Bạn xác nhận tăng    ", "", "", "", "Bạn xác nhận muốn xoá",
			"bạn hữu này không?", "", "", "", "", "", "Trang bị", "", "", "", "",
			"Sàng lọc", "Toàn bộ", "", "", "Đồ lục", "Đồ lam",
			"Đồ tím", "Đồ cam", "", "", "", "", "", "", "",
			"Hãy nhập số lượng chính xác!",
			"Bạn xác nhận lấy:_Giá khởi điểm:", "",
			"Hãy nhập giá chính xác!", "Thêm vật phẩm",
			"Nhập số lượng", "", "", "", "", "",
			"Trị số không đúng, hãy nhập lại!", "", "", "", "", "", "", "", "",
			"", "", "", "", "Giải tán", "", "", "*0 không?", "", "", "", "Nam", "Nữ", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "Khoá an toàn", "", "Ngân lượng mua*2", "",
			"Bạn xác nhận chi", "", "", "", "Thông tin gửi quá nhiều, hãy",
			"s sau gửi lại!", "", "", "", "", "", "", "", "Bạn cần điểm hoá:", "",
			"", "", "", "", "", "", "", "",
			"Sau khi nhường ngôi sẽ mất quyền kiểm soát bang, xác nhận chuyển ngôi bang chủ cho*3    ",
			"Bỏ nhiệm vụ này không?", "Hãy chọn vật phẩm thưởng",
			"    làm đội trưởng mới không?",
			"    Khai trừ khỏi đội?", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"Mời bạn vào", "Xác nhận nhận lời, quay lại cự tuyệt!",
			"    muốn kết minh với bản bang,", "", "", "",
			"Vật phẩm này không thể đấu giá hoặc giao dịch!", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "Quan sát", "Ẩn",
			"Tự động mời", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "Net cao tốc", "", "", "", "", "", "", "", "", "", "",
			"Phiên bản không đúng, hãy tải bản mới nhất!", "", "", "",
			"", "Hãy nhập số lượng",
			"Mục tiêu không trong bản đồ hiện tại!",
			"Hãy nhập tài khoản mật khẩu", "Hãy nhập tài khoản,",
			"Hãy nhập mật khẩu", "",
			"Hãy nhập cấp chính xác từ 1-120", "Hãy nhập",
			"Tài khoản không thể để trống",
			"Tài khoản có kí tự phi pháp",
			"Mật khẩu không thể để trống",
			"Mật khẩu có kí tự phi pháp", "", "", "", "", "", "",
			"Tài khoản xu", "Tài khoản kim điều", "Xu", "Kim điều", "", "", "",
			"Thú nuôi xuất chiến không giao dịch", "",
			"Bạn đã tắt chức năng thách đấu, cần mở ngay không?",
			"", "", "", "",
			"Bạn xác nhận muốn đóng trò chơi, vào trang chủ không?",
			"Chọn máy chủ", "", "", "", "", "", "", "", "Bạn xác nhận muốn bán",
			"Giá bán", "", "", "", "", "", "Ngân lượng có thể nhận:",
			"Ngân lượng có thể lưu:",
			"Hãy nhập số ngân lượng",
			"Đội ngũ đã đầy!", "", "", "Chặn hoàn toàn",
			"Hiển thị bên mình", "Hiển thị bên địch",
			"Hiển thị toàn bộ", "Tên người chặn",
			"Nhân vật chặn",
			"Sau khi xoá nhân vật, tất cả thông tin không thể hồi phục, xác nhận xoá nhân vật hiện tại không?",
			"★Bang chủ", "Thiết lập hiển thị", "", "", "", "", "", "", "", "", "", "", "",
			"Giúp đỡ", "Liên hệ phục vụ", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"Trong chiến đấu đều có thể dùng", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "Hiển thị", "",
			"Ngân lượng không đủ!", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "Tệ",
			"Cho vào vật phẩm muốn bán!", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "Trang bị nãy đã là cực phẩm", "", "", "", "",
			"", "", "Cấp thú nuôi ít nhất cần 20!", "",
			"Thú nuôi này đã cho vào bảng chính",
			"Thú nuôi này trong trạng thái xuất chiến, có xác nhận",
			"", "", "",
			"Chọn loại mục tiêu không đúng, hãy chọn lại mục tiêu",
			"Chạy trốn thành công!", "Chạy trốn thất bại!", "", "",
			"Thú nuôi cấp độ cao hơn 5 cấp không thể xuất chiến!",
			"", "", "", "", "", "", "", "", "", "Kí tự phi pháp, hãy nhập lại",
			"Đối phương tổ đội, xác nhận muốn mời thách đấu không?",
			"", "", "", "", "",
			"Đối phương tổ đội, xác nhận muốn PK không?",
			"Bạn ", " thăng cấp đến ", "", "", "", "", "", "", "", "", "", "", "",
			"Tài khoản hoặc mật khẩu nhập sai.", "", "", "", "",
			"Đăng kí tài khoản", "Đổi mật khẩu",
			"Vật phẩm này không thể vứt.", "",
			"*0 là vật phẩm quý, có muốn cho vào bảng giao dịch không?",
			"",
			"Tự động đi theo không thể sử dụng tự động tìm đường!",
			"Vật phẩm này không thể tặng!",
			"*0 là vật phẩm quý, xác nhận muốn tặng không?", "", "",
			"Bản đồ này không thể thao tác đội ngũ!", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"Mục tiêu không tồn tại!", "", "", "", "", "", "", "", "", "", "", "", "",
			"Đã thêm khoá", "Đã khoá",
			"Mật khẩu không chính xác, hãy nhập lại", "", "", ""
	};
	public static final int SUB_NAME_LENGTH = 2;
	/**
	 * Eight chat tags. The first seven are bracketed labels and the eighth, Hệ thống:, ends in a
	 * colon instead, so code that strips brackets by pattern would treat it differently. Positions
	 * 0 to 7 are fixed like those of the larger tables.
	 */
	public static String[] chat_str = {"[Thế]","[Riêng]","[Đội]","[Bang]","[Khu]","[Minh]","[Doanh]","Hệ thống:"};
	/**
	 * Seven colour names, the same count as the rows of Color_Type below, so any index from 0 to 6
	 * is valid in both arrays.
	 */
	public static String[] colorTypeStr = {"Đen", "Vàng đất", "Đỏ", "Phấn hồng",  "Đỏ thẩm","Xanh cỏ", "Lam sẫm"};
	/**
	 * Short and not final, unlike the constants around it, so this value is read at run time and
	 * can be changed while the program runs. It starts at 3.
	 */
	public static short EUDEMON_UPPPER_LIMIT = 3;
	public static final byte WIN_HEIGHT_EDITION_176_240 = 20;
	/**
	 * Characters offered for each digit key, indexed by the digit itself. Entries 0 and 1 hold
	 * only their digit. Entries 2 to 9 hold the digit followed by upper/lower letter pairs in the
	 * usual phone keypad order. For example, entry 7, 7PpQqRrSs, has nine characters, so stepping
	 * through it visits nine choices before returning to 7, while entry 2 has seven.
	 */
	public static final String[] KEY_CONENT = {"0","1","2AaBbCc","3DdEeFf","4GgHhIi","5JjKkLl","6MmNnOo","7PpQqRrSs","8TtUuVv","9WwXxYyZz"};			
	/**
	 * 36 characters: a to z at indices 0 to 25, then the digits 0 to 9 at 26 to 35. For example,
	 * the character '0' is at index 26 and '9' at 35. Not final, so it is shared state that any
	 * class can reassign.
	 */
	public static  String     baseStr = "abcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * Eleven colours in 0xRRGGBB form with no alpha byte. Valid indices are 0 to 10, and any index
	 * taken from outside data must stay below 11.
	 */
	public static final int[] colorValArray = {0xffffff,0x676767,0xff0000,0x00ff00,0x00ffff,0xff7108,0xffff00,0xff00ff,0x003cff,0xfcffb4,0xa8a8a8};
	/**
	 * Two colours at indices 0 and 1. Entry 1, 0x003cff, is the same value as colorValArray[8],
	 * but the two arrays are separate, so editing one does not change the other.
	 */
	public static final int[] nameBlackColor = {0x000000,0x003cff};
	
	/**
	 * Three slot numbers, 0, 1 and 2, each defined as the previous one plus one, so changing the
	 * first moves the other two with it.
	 */
	public static final byte FORMULA_SHORT_ABLE_STUDY   = 0;
	public static final byte FORMULA_BYTE_PAGE_AMOUNT   = FORMULA_SHORT_ABLE_STUDY + 1;
	public static final byte FORMULA_BYTE_TEMP_PAGE     = FORMULA_BYTE_PAGE_AMOUNT + 1;
	
	/**
	 * Same shape as the FORMULA_ run above and with the same values, 0 to 2. The groups share
	 * numbers, so a bare value does not say which group it came from.
	 */
	public static final byte MADEEQUIP_SHORT_WNDTYPE    = 0;
	public static final byte MADEEQUIP_BOOL_SEND        = MADEEQUIP_SHORT_WNDTYPE + 1;
	public static final byte MADEEQUIP_BYTE_TYPE        = MADEEQUIP_BOOL_SEND + 1;
	
	/**
	 * Five independent thresholds, 10, 40, 65, 70 and 91. They are not chained, so each can be
	 * changed alone without moving the others.
	 */
	public static final short PLAYER_STRENGTH_ALL   = 10;	    //	玩家力量
	public static final short PLAYER_LEVEL_ALL      = 40;	    //	玩家等级
	public static final short PLAYER_MONEY          = 65;	    //	玩家金钱
	public static final short EUDEMON_GRADE_ALL    	= 70;       //  精灵阶级
	public static final short PLAYER_HIGHRANK       = 91;       //  最高

	/**
	 * Chain of 0, 1 and 2 built by adding one to the previous name.
	 */
	public static final byte  SYNSYSTEM_STATUS_CURWND    = 0;   // 行会系统
	public static final byte  SYNSYSTEM_INT_MAXLINE      = SYNSYSTEM_STATUS_CURWND + 1;
	public static final byte  SYNSTEM_INT_SYNID          = SYNSYSTEM_INT_MAXLINE   + 1;

	/**
	 * Two slots, 0 and 1, the second chained on the first.
	 */
	public static final byte  SYNLIST_INT_WNDTYPE        = 0;	// 行会列表
	public static final byte  SYNLIST_INT_CITYID         = SYNLIST_INT_WNDTYPE     + 1;
	
	public static final byte  BAGSCREEN_MODE_NORMAL       = 0;	// 打开的包裹类型
	
	/**
	 * Continues the chain from BAGSCREEN_MODE_NORMAL (0), giving 1 to 5 in declaration order:
	 * DATA_ARRAY 1, STRING 2, TWICEAFFIRM_STRING 3, SCRIPT_CLOSEWND 4 and OTHER_OBJECT 5. A name
	 * inserted in the middle renumbers every entry below it.
	 */
	public static final byte  BAGSCREEN_SCRIPT_DATA_ARRAY = BAGSCREEN_MODE_NORMAL       + 1;
	public static final byte  BAGSCREEN_SCRIPT_STRING     = BAGSCREEN_SCRIPT_DATA_ARRAY + 1;
	public static final byte  BAGSCREEN_TWICEAFFIRM_STRING= BAGSCREEN_SCRIPT_STRING     + 1;
	public static final byte  BAGSCREEN_SCRIPT_CLOSEWND   = BAGSCREEN_TWICEAFFIRM_STRING+ 1;
	public static final byte  BAGSCREEN_OTHER_OBJECT      = BAGSCREEN_SCRIPT_CLOSEWND   + 1;
	
	public static final byte  WNDTYPE_PETCTRL_PET     = 0;	     // 宠物控制窗口
	
	//物品控制窗口
	public static final byte  ITCTRL_INT_MAIN_STATUS = 0;
	/**
	 * Chain continuing from ITCTRL_INT_MAIN_STATUS (0): MENU_STATUS 1, STORAGE_AMOUNT 2,
	 * ARRAY_TEAM 3 and OPEN_TIME 4.
	 */
	public static final byte  ITCTRL_INT_MENU_STATUS = ITCTRL_INT_MAIN_STATUS + 1;
	public static final byte  ITCTRL_INT_STORAGE_AMOUNT=ITCTRL_INT_MENU_STATUS + 1;
	public static final byte  ITCTRL_INT_ARRAY_TEAM = ITCTRL_INT_STORAGE_AMOUNT + 1;	
	public static final byte  ITCTRL_LONG_OPEN_TIME        = ITCTRL_INT_ARRAY_TEAM + 1;
	
	public static final byte  WNDTYPE_ITCTRL_BAG        = 0;
	public static final byte  WNDTYPE_ITCTRL_STORAGE    = WNDTYPE_ITCTRL_BAG + 1;
	public static final byte  WNDTYPE_ITCTRL_SHOP       = WNDTYPE_ITCTRL_STORAGE + 1;
	/**
	 * TEAM skips a number: SHOP is 2, so TEAM is 2 + 2 = 4 and PLAYER follows at 5. The free 3 is
	 * taken by WNDTYPE_ITCTRL_STORAGE_EUD and 6 by WNDTYPE_ITCTRL_SPECIAL_SHOP, both written as
	 * literals, so the seven values 0 to 6 each appear once. Because 3 and 6 are literals, moving
	 * SHOP shifts TEAM and PLAYER but not those two, which could then collide.
	 */
	public static final byte  WNDTYPE_ITCTRL_TEAM       = WNDTYPE_ITCTRL_SHOP + 2;
	public static final byte  WNDTYPE_ITCTRL_PLAYER     = WNDTYPE_ITCTRL_TEAM + 1;
	public static final byte  WNDTYPE_ITCTRL_STORAGE_EUD= 3;
	public static final byte  WNDTYPE_ITCTRL_SPECIAL_SHOP = 6;
	
	/**
	 * Three slots, 0 to 2, chained on AUCTIONEER_SHORT_WNDTYPE.
	 */
	public static final byte AUCTIONEER_SHORT_WNDTYPE = 0;
	public static final byte AUCTIONEER_STRING_SELL   = AUCTIONEER_SHORT_WNDTYPE   + 1;
	public static final byte AUCTIONEER_STRING_BUY    = AUCTIONEER_STRING_SELL     + 1;

	/**
	 * Two slots, 0 and 1, reusing the same small numbers as the auctioneer group above.
	 */
	public static final byte AUCT_MONEY_INT_MAXLINE   = 0;
	public static final byte AUCT_MONEY_STRING_SELL   = AUCT_MONEY_INT_MAXLINE + 1;
	
	public static final byte TASKMAIN_INT_WNDTYPE     = 0;
	public static final byte TASKMAIN_INT_WND_CTLR    = TASKMAIN_INT_WNDTYPE   + 1;
	
	/**
	 * Six chained slots from 0 to 5: TASKID 1, SELECT_ITID 2, OFFTIME 3, TASK_TIME 4 and NPCID 5.
	 */
	public static final byte TASKDES_INT_WNDTYPE      = 0;
	public static final byte TASKDES_INT_TASKID       = TASKDES_INT_WNDTYPE      + 1;
	public static final byte TASKDES_INT_SELECT_ITID  = TASKDES_INT_TASKID      + 1;
	public static final byte TASKDES_LONG_OFFTIME     = TASKDES_INT_SELECT_ITID + 1;
	public static final byte TASKDES_INT_TASK_TIME    = TASKDES_LONG_OFFTIME + 1;
	public static final byte TASKDES_INT_NPCID        = TASKDES_INT_TASK_TIME + 1;
	
	public static final byte MSG_SERVERLIST      = 0;     //登陆 服务器列表
	
	/**
	 * Stored as int because every value from 319501 upward is above 32767, the largest short. The
	 * ids form clusters: 319501 to 319504, 319521 to 319524 and 319531 to 319532.
	 */
	public static final int LIVESKILL_FORGING_SHORT         =      319501;
	public static final int LIVESKILL_SEW_SHORT             =      319502;   //缝纫对应生活技能
	public static final int LIVESKILL_ALCHEMIST_SHORT       =      319503;   //炼金术对应的生活技能(包括冶炼,镶嵌...)
	public static final int LIVESKILL_PETEQUIP_SHORT        =      319504;   //制作饰品生活技能
	
	public static final int LIVESKILL_ARM_SHORT             =      319521;     //制作武器匠魂考验生活技能
	public static final int LIVESKILL_TREASUER_SHORT        =      319522;     //制作法宝匠魂生活技能
	public static final int LIVESKILL_CREATEARM_SHORT       =      319523;   //制作武器生活技能
	public static final int LIVESKILL_CREATETREASUER_SHORT  =      319524;    //制作法宝生活技能
	
	public static final int LIVESKILL_FRESHCOOKING_SHORT    =      319531;    //鲜果类食物
	public static final int LIVESKILL_ADVANCEDCOOKING_SHORT =      319532;    //鑫菜类食物
	/**
	 * A block of ids from 320001 to 329999, which is 9999 ids counting both ends. The VIP block
	 * below has the same shape 10000 higher, so the two blocks do not overlap, and all the single
	 * skill ids above 319500 sit below both.
	 */
	public static final int LIVESKILL_ITEM_MIXTURE_TYPE_BEGIN = 320001;         //物品融合生活技能
	public static final int LIVESKILL_ITEM_MIXTURE_TYPE_END   = 329999;         //物品融合生活技能
	
	public static final int LIVESKILL_VIP_COMPOSE_BEGIN = 330001;
	public static final int LIVESKILL_VIP_COMPOSE_END   = 339999;//vip 元神融合
	
	/**
	 * Three chained slots, 0 to 2.
	 */
	public static final byte  PLAYERSTATUS_INT_WNDTYPE     = 0;// 玩家  查看状态
	public static final byte  PLAYERSTATUS_INT_ID          = PLAYERSTATUS_INT_WNDTYPE     + 1;//生活技能ID
	public static final byte  PLAYERSTATUS_STR_DATA      = PLAYERSTATUS_INT_ID          + 1;// 数据

    /**
     * Chain of eleven slots. EDIT_BOOLEAN is 0, EDITBOX_Time 1, SERVER_DATAARRAY 2, OFFTIME_INT 3,
     * BEGIN_TIME_LONG 4, WNDMODE_INT 5, WNDABROGATE_INT 6, ITEM_STRING 7, and below that Time_Save
     * 8, Time_Event 9 and Time_Str 10.
     */
    public static final byte  EDIT_BOOLEAN     = 0;
    public static final byte  EDITBOX_Time     = EDIT_BOOLEAN     + 1;
    public static final byte  EDITBOX_SERVER_DATAARRAY = EDITBOX_Time + 1;  //接收到的数据流内容
    public static final byte  EDITBOX_OFFTIME_INT = EDITBOX_SERVER_DATAARRAY + 1;
    public static final byte  EDITBOX_BEGIN_TIME_LONG =EDITBOX_OFFTIME_INT + 1;
    public static final byte  EDITBOX_WNDMODE_INT = EDITBOX_BEGIN_TIME_LONG + 1;
    public static final byte  EDITBOX_WNDABROGATE_INT = EDITBOX_WNDMODE_INT + 1;
    public static final byte  EDITBOX_ITEM_STRING = EDITBOX_WNDABROGATE_INT + 1;  //物品

	public static final byte  EDITBOX_Time_Save        = EDITBOX_ITEM_STRING + 1;
	public static final byte  EDITBOX_Time_Event        = EDITBOX_Time_Save + 1;
	public static final byte  EDITBOX_Time_Str        =    EDITBOX_Time_Event + 1;
	
	/**
	 * An alias rather than an extension of the chain: Time_1 equals EDITBOX_Time (1), and Time_2
	 * is 2, the same value as EDITBOX_SERVER_DATAARRAY. Changing EDITBOX_Time moves both aliases.
	 */
	public static final byte  EDITBOX_Time_1        = EDITBOX_Time;
	public static final byte  EDITBOX_Time_2        = EDITBOX_Time_1 + 1;
	
	public static final byte FIRST_WNDFIAG = 0;	    //首页窗口标志
	/**
	 * A short literal of 6 that is not tied to any frame or tile constant in this class.
	 */
	public static final short WALK_SPEED     = 6;	//地图 人物走路 速度
	
	/**
	 * Byte-typed NPC kinds: SHOP 1, TASK 2 and STORAGE 3 are chained, STATUARY is a literal 9,
	 * SYNFLAG is STATUARY + 1 = 10, and PETSTORAGE is a literal 38.
	 */
	public static final byte NPC_SHOP       = 1;	//地图 商店NPC
	public static final byte NPC_TASK       = NPC_SHOP + 1;	//地图 任务NPC
	public static final byte NPC_STORAGE    = NPC_TASK + 1;	//地图 取物NPC
	public static final byte NPC_STATUARY   = 9;        //地图 雕像NPC
	public static final byte NPC_SYNFLAG    = NPC_STATUARY + 1;//  旗杆NPC
	public static final byte NPC_PETSTORAGE = 38;	// 护群宠存兽NPC
	/**
	 * Declared short because most of these values, 200 to 300, are above 127, the largest byte.
	 * NPC_EFFECT shares 0 with nothing in the byte group above, which starts at 1.
	 */
	public static final short  NPC_EFFECT         = 0;
	public static final short  NPC_MINE           = 200;   //矿石NPC
	public static final short	NPC_MINETASK	    = 201;	//随机任务NPC
	public static final short	NPC_LIGHT_EFFECT    = 203;  //地表浮点  特效
	public static final short	NPC_CITYWAR_BUILD   = 204;  //城战建筑
	
	public static final short NPC_NOFOOCUSE    = 300;	//无焦点
	
	/**
	 * Four display modes numbered 1 to 4; 0 is not used by any of them.
	 */
	public static final byte TASK_TEXT      = 1;	//文字输入方式
	public static final byte TASK_LINK      = 2;	//链接输入方式
	public static final byte TASK_EDIT      = 3;	//编辑输入方式
	public static final byte TASK_PIC       = 4;	//图片显示方式

	/**
	 * 100 to 102, still inside the byte range, which ends at 127.
	 */
	public static final byte TASK_CREATE    = 100;	//任务创建请求
	public static final byte TASK_ANSWER    = 101;	//任务回答
	public static final byte TASK_TASKID    = 102;	//任务ID  type+ID
	
	/**
	 * Short because the group runs past the byte range: 130 to 137 near the end would not fit in a
	 * byte. The numbers are sparse, with gaps such as 7 to 8, 16 to 27 and 80 to 84, so a new code
	 * has to be checked against the whole list.
	 */
	public static final short ITEMACT_DROP               = 3;//从包裹中丢弃物品
	public static final short ITEMACT_USE                = 4;//使用物品
	public static final short ITEMACT_EQUIP              = 5;//装备物品
	public static final short ITEMACT_UNEQUIP            = 6;//脱下装备
	public static final short ITEMACT_QUERYMONEYSAVED    = 9;//查询存放的金钱
	public static final short ITEMACT_SAVEMONEY          = 10;//存入金钱
	public static final short ITEMACT_DRAWMONEY          = 11;//取回金钱
	public static final short ITEMACT_REPAIR             = 14;//修复一个装备
	public static final short ITEMACT_REPAIRALL          = 15;//修复所有装备
	public static final short ITEMACT_MOVE               = 28;//移动物品
	public static final short ITEMACT_SAVEITEM           = 29;//存入物品
	public static final short ITEMACT_DRAWITEM           = 30;//取回物品
	public static final short ITEMACT_EQUIP_COMPARE      = 37;//相同部位装备比较
	public static final short ITEMACT_ExtendStorage      = 40;//扩展仓库
	public static final short ITEMACT_TIDYUP             = 56;//整理
	public static final short ITEMACT_TMPBAG_PICKUP      = 59;//从临时存放中拾取物品
	public static final short ITEMACT_TMPBAG_DROPITEM    = 62;//丢弃临时存放中某个物品
	public static final short ITEMACT_TMPBAG_DEL_TIMEOVER= 63;//删除临时存放中的某个物品，该物品已失效
	public static final short ITEMACT_BINDING            = 75;//绑定宝石
	public static final short ITEMACT_ADDITION           = 76;//镶嵌宝石
	public static final short ITEMACT_UNBINDING          = 77;//拆除宝石
	public static final short ITEMACT_TMPBAG_LIST        = 78;//查询可以拾取物品的列表
	public static final short ITEMACT_TMPBAG_PICKUP_ALL	 = 79;//每次单击拾取一个物品
	
	public static final short ITEMACT_IDENT_MAGIC_OPEN   = 85; //激活打开技能鉴定界面

	public static final short ITEMACT_IDENT_FAIL         = 91; //鉴定物品失败
	public static final short ITEMACT_MADE_IDENTBOOK_OPEN= 92;//鉴定书激活
	public static final short ITEMACT_MADE_IDENTBOOK     = 93;//打开鉴定界面
	
	public static final short ITEMACT_EUDEMON_EQUIP          = 97;//宠物装备
	public static final short ITEMACT_EUDEMON_UPEQUIP        = 98; //提高装备等级
	public static final short ITEMACT_EUDEMON_EQUIP_USE      = 99;//宠
	public static final short ITEMACT_HORSE_EQUIP_USE        = 100;//坐骑
	
	public static final short ITEMACT_BINDING_QUERY		 = 104;					//获取宝石镶嵌信息 
	public static final short ITEMACT_UNBINDING_QUERY	 = 105;					//获取宝石封印信息
	public static final short ITEMACT_ADDITION_QUERY	 = 107;					//获取可用宝石列表
	public static final short ITEMACT_EUDSKILLPOS_QUERY	 = 111;					// 查询装备孔信息
	public static final short ITEMACT_FUSEEQUIP_SEND	 = 112;					//客户端请求装备转换信息
	public static final short ITEMACT_FUSESUBEQUIP_QUERY= 113;					//装备转换时,获取待转换的装备信息
	public static final short ITEMACT_FUSECOST_SEND		 = 114;					//发送给客户端消耗品信息
	public static final short ITEMACT_EQUIPFUSE_OK		 = 116;					//确认七晶转换
	
	public static final short ITEMACT_UP_HIGH_QUALITY			 = 118;					//升高品质
	public static final short ITEMACT_UP_HIGH_QUALITY_QUERY 	 = 119;					//升高品质信息
	public static final short ITEMACT_SHOW_STORAGE_EXP_PROGRESS = 120; 				    	//显示仓库经验条
	public static final short ITEMACT_SHOW_STORAGE_GODEXP_PROGRESS = 123; 				    //显示仓库神威条
	
	public static final short ITEMACT_HORSE_EQUIP_UP_QUERY   = 124; //提高坐骑装备等级查询
	public static final short ITEMACT_HORSE_EQUIP_UP         = 125; //提高坐骑装备等级
	public static final short ITEMACT_HORSE_EQUIP_UP_QUERY2   = 126; //提高坐骑装备等级查询
	public static final short ITEMACT_HORSE_EQUIP_UP2         = 127; //提高坐骑装备等级
	
	public static final short ITEMACT_CLOSE_DROP_RESOURCE    = 130;  //关闭资源掉落
	public static final short ITEMACT_OPEN_DROP_RESOURCE     = 131;  //开启资源掉落
	public static final short ITEMACT_OPEN_DROP_RESOURCE_TIME= 133;  //开启资源掉落 时间
	
	public static final short ITEMACT_OPENPRECIOUSBOX        = 135;  //开启珍贵礼盒
	
	public static final short ITEMACT_Merge					 = 136;//开启合成
	public static final short ITEMACT_Merge_OK				 = 137;//确认合成

	/**
	 * Friend sub-codes 10 to 39, sparse and stored as short although each would fit a byte.
	 */
	public static final short MSG_FRIEND_APPLY           = 10;	//朋友手机查询
	public static final short MSG_FRIEND_BREAK           = 14;	//删除好友
	public static final short MSG_FRIEND_GETINFO         = 15;	//朋友基本信息
	public static final short MSG_ENEMY_DEL              = 18;	//删除仇人
	public static final short MSG_FRIEND_FIND_BY_CARDID  = 25; //使用cardid添加好友
	public static final short MSG_ENEMY_GETINFO          = 28;	//仇人基本信息
	public static final short MSG_FRIEND_Add_BLACKNAME   = 29; //添加黑名单
	public static final short MSG_FRIEND_DEL_BLACKNAME   = 30; //删除黑名单
	public static final short MSG_BLACKNAME_GETINFO      = 32; //获得黑名单
	
	public static final short MSG_FRIEND_MAKEEUDINFO     = 39; //获取玩家宠物建筑列表
	
	/**
	 * Item query sub-codes. Within this group each value appears once, but they are not in order:
	 * 20 is declared before 19.
	 */
	public static final byte MSG_ITEMINFO_QUERY         = 1;//查询道具的信息
	public static final byte MSG_MAGICTYPE_QUERYSKILL	= 8;		//最高级技能查询
	public static final byte NSG_MAGICTYPE_QUERYPARTICULAR =9; //查询技能类型某个技能的详细信息
	public static final byte MSG_TASKAWARDITEMTYPE_QUERY= 10; //查询任务奖券物品列表
	public static final byte MSG_ITEMTYPE_CHANGE_PREVIEW= 11; //查询合成物品预览
	public static final byte MSG_ITEM_FUSE_PERVIEW      = 14; //查询 物品升级 七晶转换 预览
	public static final byte MSG_BOURSEITEMINFO_QUERY   = 15; //查询商城商品详细信息
	public static final byte MSG_ITEMTYPEINFO_QUERY     =16;//请求itemtypeid查询itemtype数据
	public static final byte MSG_ITEMTYPEINFO_TUTOR     =17;//导师申请物品查询itemtype 
	
	public static final byte MSG_CAMPINFO_QUERY=20; //计划表
	public static final byte MSG_ACIEVEMENT_TYPE_INFO_DETAILS=19; //查询成就信息
	public static final byte MSG_SYN_TITLE_CHECK=21; //查询行会成员战功信息

	public static final byte MSG_ITEMTYPEINFO_EQUIT_QUERY=22; // 装备进行对比详细
	
	/**
	 * Trade sub-codes start again at 1, the same number as MSG_ITEMINFO_QUERY above. The same
	 * small numbers repeat from group to group across the class, so a bare value such as 1 does
	 * not say which of these constants it came from.
	 */
	public static final byte MSG_TRADE_APPLY   = 1;	//申请交易
		
	public static final byte MSG_TRADE_QUIT    = 4;	//中止交易
	public static final byte MSG_TRADE_START   = 5;	//正式交易开始
	public static final byte MSG_TRADE_LOCK_ITEM  = 9;	//交宝物品清单
	public static final byte MSG_TRADE_OK      = 10;  //交易确认
	public static final byte MSG_TRADE_SUCCESS = 11;	//交易OK
	public static final byte MSG_TRADE_FAIL    = 12;	//交易失败
	public static final byte MSG_TRADE_SWITCH  = 31;	//发起者交易转换
	public static final byte MSG_TRADE_ACCEPT_SCRIPT=32;//交易确认信息
	public static final byte MSG_TRADE_OPENFLAG=33;//打开交易界面
	public static final byte MSG_TRADE_CLOSEFLAG=34;//关闭交易界面
	
	/**
	 * Two codes, 1 and 9, with the numbers between them unused.
	 */
	public static final byte BATTLEENDMSG_REBORN         = 1;
	public static final byte BATTLEENDMSG_AWARD_ITEM     = 9;

	/**
	 * Small lengths and counts stored as short. MAXPACKETLEN, at 1000, is the only one outside the
	 * byte range.
	 */
	public static final short PACKET_LEN               = 2;
	public static final short UID_LEN                  = 4;
	public static final short RAND_LEN                 = 4;
	
	public static final short PACKET_COUNT             = 1;
	public static final short PACKET_ENCODE_KEY        = 1;
	public static final short PACKET_ENCODE_CRC        = 4;
	public static final short MAXPACKETLEN           = 1000;
	
	/**
	 * Message type numbers, mostly from 1000 to 1611, plus a few from 2030 to 2500. No two share a
	 * number, but they are not kept in order: _MSG_USERDYEINFO 1611 sits among the 1080s,
	 * _MSG_REWARD 1315 among the 1130s, and 1535 comes before 1534. To find a free number, check
	 * the whole list, not just the neighbours.
	 */
	public static final int _MSG_GENERAL           = 1000;
	public static final int _MSG_REGISTER          = 1001;
	public static final int _MSG_TALK              = 1004;
	public static final int _MSG_WALK              = 1005;
	public static final int _MSG_USERINFO          = 1006;
	public static final int _MSG_ITEMINFO          = 1008;
	public static final int _MSG_ITEM              = 1009;
	public static final int _MSG_ACTION            = 1010;
	public static final int _MSG_TICK              = 1012;
	public static final int _MSG_PLAYER            = 1014;
	public static final int _MSG_NAME              = 1015;
	public static final int _MSG_USERATTRIB        = 1017;
	public static final int _MSG_FRIEND            = 1019;
	public static final int _MSG_TEAM              = 1023;
	public static final int _MSG_TEAMMEMBER        = 1026;
	public static final int _MSG_MAGIC             = 1031;
	public static final int _MSG_ITEMTYPEINFO      = 1032;
	public static final int _MSG_SHOP              = 1033;
	public static final int _MSG_STAGEHELP		   =1037;    //闯关帮助信息
	public static final int _MSG_TEAMWALK          = 1038;
	public static final int _MSG_BATTLE            = 1040;
	public static final int _MSG_BATTLEACT         = 1041;
	public static final int _MSG_BATTLE_ACK        = 1042;
	
	public static final int _MSG_BATTLEEND=1049;//战斗结束消息
	public static final int _MSG_LOGIN  		   =1051; //登陆游戏消息
	public static final int _MSG_CONNECT		   =1052; //连接游戏消息
	public static final int _MSG_CONNECT_EX         =1055;//增强连接消息
	public static final int _MSG_TRADE             = 1056;
	public static final int _MSG_BATTLEACKEFFECT   = 1059;
	public static final int _MSG_SKILLSTATUSEFFECT = 1060;
	
	public static final int _MSG_GODBLESS		   =1061;//上神仙给金钢石的dialog消息
	
	public static final int _MSG_CHGACCOUNT_PWD		 =	1064; //修改账号密码
	public static final int _MSG_FASTGAME 	         = 1065;//快速登陆游戏
	public static final int _MSG_NEWACCOUNTIP 	     = 1066;//无帐号时登陆游戏
	
	public static final int _MSG_CONNECTTYPE		=1074;		// 换行成员类型
	public static final int _MSG_LOGIN_SERVERLISTNEW = 1077;
	public static final int _MSG_LOGIN_ROLE		 	=1080; //创建角色
	public static final int _MSG_LOGIN_GAME		    =1081; //登陆游戏
	
	public static final int _MSG_LOGIN_GUESTROLE	=1082; //游客创建角色
	public static final int _MSG_LOGIN_DYEINFO_ROLE	=1083; //玩家染色
	
	/**
	 * 1611 is declared among the login codes but lies numerically after _MSG_USERRANKING_LISTEX
	 * 1610.
	 */
	public static final int _MSG_USERDYEINFO	=1611; //玩家索着装的颜色
	public static final int _MSG_CHGACCNAME	         = 1097;
	
	public static final int _MSG_MAPITEM           = 1101;
	public static final int _MSG_MAGICINFO         = 1103;
	public static final int _MSG_SYNDICATE         = 1107;   // 行会
	public static final int _MSG_MAPINFO           = 1110;
	
	public static final int _MSG_MAPPORTAL         = 1126;
	public static final int _MSG_EUDEMONINFO       = 1127;
	public static final int _MSG_ADDPOINT          = 1128;
	public static final int _MSG_LEVELUP           = 1129;
	public static final int _MSG_EUDEMON           = 1130;
	public static final int _MSG_TITLE             = 1131;
	public static final int _MSG_TUTOR             = 1132;
	public static final int _MSG_EUDEMONATTRIB     = 1134;
	
	public static final int _MSG_REWARD   		   = 1315;    //谜题
	
	public static final int _MSG_SYNNAMELIST       = 1136;
	public static final int _MSG_SYNMEMBERLIST     = 1137;
	public static final int _MSG_BOURSE        	   = 1138;   //交易所(以前叫拍卖所)
	
	public static final int _MSG_SYNJOINMEMBERLIST = 1140;
	public static final int _MSG_MAPFINDROAD	   = 1141;		// 寻路 寻路地图
	public static final int _MSG_ACTNPC      = 1142;
	public static final int _MSG_AUTOFINDROAD = 1145;
	public static final int _MSG_NPCATTRIB   = 1146;
	public static final int _MSG_NPCDIALOG   = 1147;
	public static final int _MSG_RANK        = 1151;	// 世界第一，功夫第一,美女第一
	
	public static final int _MSG_REHEARSE        = 1157;
	public static final int _MSG_BATTLEMODE      = 1158;
	
	public static final int _MSG_INSTANCE		=1170;  //副本信息
	public static final int _MSG_ROLLITEM		=1171;	//骰子投掷之后 的随机物品
	
	public static final int _MSG_SYNWARINVITE =	1175;
	public static final int _MSG_SYNWAR		= 1176;	// 行会战争
	public static final int _MSG_SYNCITY		    = 1177;
	public static final int _MSG_ACCOUNTSAFEKEY		= 1205;	// 帐号安全密码
	public static final int _MSG_CAMP_LEVEL	        = 1206;	// 帐号营地等级信息
	public static final int _MSG_ACTEFFECTFRAMES	= 1207;	// 增强宠物特效帧数
	
	public static final int _MSG_PLAYERINFO        = 1303;
	
	public static final int _MSG_CONNECTTIME            =1311;    //生活技能配送
	public static final int _MSG_MAKEEUDBUILD			=1312;    //战宠建筑
	public static final int _MSG_MAKEEUQIPINFO			=1313;    //战宠建筑装备信息
	
	public static final int _MSG_ACHIEVEMENT            =1314;    //成就
	
	public static final int _MSG_SHOP_UPDATE	=1401;//玩家在商店可购买的物品信息的更新消息
	
	public static final int _MSG_ACTQUEST		=1403;	//大主线相关
	public static final int _MSG_MAPDATA        =1407;	// 一次传送二块地图
	public static final int _MSG_BREAK        =1415;
	public static final int _MSG_MAGICATTRIB             = 1416;
	public static final int _MSG_MAILBOX		=1500;
	public static final int _MSG_UPDATECLIENT	=1504;//更新客户端

	public static final int _MSG_EUDEMONGRADE	=1506;//策划相关
	public static final int _MSG_VIPSHOP		=1508;//vip会员商店     
	public static final int _MSG_STATUSEXTIME	=1510;//检查人物状态附加时间
	public static final int _MSG_REMITRMB		=1511;//请求充值心跳
	public static final int _MSG_PKGAME			=1518;//请求模式切换
	public static final int _MSG_EMONEYEXCHANGE	=1519;//元宝交易
	public static final int _MSG_MATERIALMADE	=1521;	//生活技能
	public static final int _MSG_SHORTCUT		=1523;   //快捷栏
	public static final int _MSG_EUDEMONPACT	=1525;//战宠培养契约
	public static final int _MSG_SHOWUPDATE		=1527;//屏蔽客户端单元格更新
	public static final int _MSG_SETRECEIVEMESSAGE=1528;//屏蔽窗口信息接收
	public static final int _MSG_LOGINEX		  =1529;	//增强 登陆
	public static final int _MSG_HELP_MANUAL	  =1531;	//帮助手册，指导手册
	public static final int _MSG_USER_STRENGTH	  =1532;	//用户战力信息
	public static final int _MSG_OPENWNDDLG		  =1535;	//打开窗口的信息协议 
	public static final int _MSG_ITEMALTER		  =1534;	//用于传送，物品强化、改质的信息协议 
	public static final int _MSG_LOTTERY = 1537;                //刮刮乐
	
	public static final int _MSG_EXTRASHOP 			= 1601;	// 额外的商店商品列表
	public static final int _MSG_CLIENTSTRING		= 1602;	// 客户端提示字符串
	public static final int _MSG_EQUIPPHOTO			= 1603;	// 装备快速打造，根据打造某一参数动态变化装备
	public static final int _MSG_SYNBUILD			= 1604;	// 藏宝屋相关
	public static final int _MSG_TWICEAFFIRM		= 1605;	// 二次确认窗口
	public static final int _MSG_SYNTITLE			= 1606;
	public static final int _MSG_USERRANKING_LISTEX	= 1610;	// 更加支持其他的显示
	
	/**
	 * The numbers from here on are in the 2000s and are again out of order: 2403 comes first, then
	 * 2030 to 2032, 2402 and 2500.
	 */
	public static final int _MSG_WASHPOINT = 2403;
	public static final int _MSG_NPCINFO   =2030;
	public static final int _MSG_NPC       =2031;
	public static final int _MSG_TASKDIALOG=2032;
	public static final int _MSG_CALENDARACTION	     	= 2402;
	public static final int _MSG_INTERFACE           = 2500;	// 大主线相关协议
	
	public static final byte CAMP_LEVEL_VIEW_INFO = 1;	// 查看营地等级信息
	
	// 自动升级相关
	public static final byte AUTOCHARTYPE_BASIC     = 0;// 基本
	/**
	 * Four chained kinds, 0 to 3.
	 */
	public static final byte AUTOCHARTYPE_EQUIE     = 1;// 装备
	public static final byte AUTOCHARTYPE_SKILL     = 2;// 技能
	public static final byte AUTOCHARTYPE_EQUIE_LIST= 3;
	
	/**
	 * 1 to 4 written in hex, then 0x64, which is decimal 100 and leaves a wide gap after the
	 * callback numbers.
	 */
	public static final byte USERRANKINGLISTEX_QUERY                = 0x01;  // 查询排行榜的信息
	public static final byte USERRANKINGLISTEX_QUERY_CALLBACK1      = 0x02;  // 查询排行榜的信息 1 回掉接口
	public static final byte USERRANKINGLISTEX_QUERY_CALLBACK2      = 0x03;  // 查询排行榜的信息 2 回掉接口
	public static final byte USERRANKINGLISTEX_QUERY_CALLBACK3      = 0x04;  // 查询排行榜的信息 3 回掉接口
	public static final byte USERRANKINGLISTEX_QUERY_TIPSTR			= 0x64;
	
	public static final byte USERRANKING_RANKTYPE_NONE			  =0;   // 无效
	public static final byte USERRANKING_RANKTYPE_CONSUMESCORE    =1;	// 消费积分
	public static final byte USERRANKING_RANKTYPE_CONSUMEOLDSCORE =2;	// 消费积分旧版
	
	/**
	 * Four values, 0 to 3. 0 is the kind named as none.
	 */
	public static final byte ACT_LOTTERY_TYPE_NONE=0;	//未知
	public static final byte ACT_LOTTERY_TYPE_LISTLOTTERY=1;//刮刮乐列表数据
	public static final byte ACT_LOTTERY_TYPE_ADDLOTTERY=2;//开奖
	public static final byte ACT_LOTTERY_TYPE_QUERYLOTTERY=3;//查询中奖结果
	
	/**
	 * Sub-actions from 1 to 16 with 10 unused, then 21 and 22.
	 */
	public static final byte ITEMALTER_ACT_FORMULA_LIST=1;//传输列表基础信息
	public static final byte ITEMALTER_ACT_FORMULA_UPDATE=2;//更新易达列表
	public static final byte ITEMALTER_ACT_FORMULA_INFO=3;//单条目信息
	public static final byte ITEMALTER_ACT_FORMULA_HAVEDONE=4;	//完成命令
	public static final byte ITEMALTER_ACT_FULL=5;	//包裹满了
	
	public static final byte ITEMALTER_ACT_UPITEMLEV=6;	//提升物品等级
	public static final byte ITEMALTER_ACT_UPITEMLEVOK=7;	//提升物品等级完成
	public static final byte ITEMALTER_ACT_UPQUALITY=8;		//提升物品品质
	public static final byte ITEMALTER_ACT_UPQUALITYOK=9;	//提升物品品质完成
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN=11;//-强化
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHENOK=12;//-强化完成
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHENOKEX=13;//-强化完成
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFT=14;//-转移
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFTOK=15;//-完成转移
	public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFTOKEX=16;//-完成转移
	public static final byte ITEMALTER_ACT_EQUIP_CHANGE_LEVEL_QUERYINFO=21;	// 请求，【天石打造】预览。
	/**
	 * 20+2 is a constant expression equal to 22, so it compares equal to a literal 22 and follows
	 * QUERYINFO 21 directly.
	 */
	public static final byte ITEMALTER_ACT_EQUIP_CHANGE_LEVEL_CONFIRM=20+2;	// 确认，【天石打造】。
	
	//*****************************物品界面************************
	public static final byte TIP_MODE_Time_Add = 0;
	/**
	 * Three consecutive modes, 0 to 2.
	 */
	public static final byte TIP_MODE_Time_Cut = 1;
	public static final byte TIP_MODE_No_Time = 2;
	
	//* 额外技能协议 *****/////
	
	public static final byte MSG_BUILDSYNMATERIAL             = 29; //生活技能 请求完成
	/**
	 * Continues from MSG_BUILDSYNMATERIAL 29 with 31 to 46. The values 30, 35 and 41 are not used.
	 */
	public static final byte MSG_SCIENCEABLELIST_QUERYEX_1    = 31; // 查询可研发项目 天工 可研发
	public static final byte MSG_SCIENCEABLELIST_QUERYEX_2    = 32; // 查询可研发项目 天工 可建造
	public static final byte MSG_SCIENCEABLELIST_QUERYEX_3    = 33; // 查询可研发项目 格子信息
	public static final byte MSG_SCIENCEABLECOMPLTET_1        = 34; // 完成 建造
	public static final byte MSG_SCIENCEABLECOMPLTET_3        = 36; // 完成 格子信息
	public static final byte MSG_SCIENCEABLECOMPLTETSTUDY     = 37; // 完成 研发
	public static final byte MSG_SCIENCEACHECK                = 38; // 请求可研发的项目数量，(每日一次)
	public static final byte MSG_SCIENCEACHECK_COMPLETE       = 39; // 请求可研发的项目数量返回
	public static final byte MSG_SYNBUILDEDINFO_QUERY         = 40; // 查询行会已完成科研项目列表
	public static final byte MSG_BUILDCITYABLELIST_QUERY      = 42; // 生产可研发项目 天工 可研发
	public static final byte MSG_BUILDCITYABLELIST_QUERYEX    = 43; // 查询可研发项目 格子信息
	public static final byte MSG_SCIENCEAGOODSCHECK           = 44; // 请求可研发的项目数量
	public static final byte MSG_SCIENCEAGOODSCHECK_COMPLETE  = 45; // 请求续研发的项目数量返回
	public static final byte MSG_SYNBUILDEDINFO_QUERY_        = 46;
	
	public static final byte HELP_ACT_LOGIN=1; //登陆时
	/**
	 * Four consecutive codes, 1 to 4.
	 */
	public static final byte HELP_ACT_LOGOUT=2; // 登出时
	public static final byte HELP_ACT_NORMAL=3; //普通提示
	public static final byte HELP_ACT_DAILOG=4;	//对话框弹出
	
	public static final byte STUDY_FORMULA_QUERY=0;
	/**
	 * Seven consecutive codes, 0 to 6, followed after a gap by 11, 13 to 17 and 20 to 22.
	 */
	public static final byte FORMULA_STUDY_REQEST=1;
	public static final byte FORMULA_STUDY_OK=2;
	public static final byte MADE_EQUIP_SCRIPT=3;
	public static final byte ABLESTUDY_FORMULA_SEND=4;
	public static final byte ABLEUSE_FORMULA_QUERY=5;
	public static final byte MADE_EQUIP_SUCCESS=6;
	
	public static final byte SPLIT_EQUIP_SUCCESS=11;//-转换完成
	
	public static final byte PRIMARY_COOKING_OK=13; //初级烹饪完成
	public static final byte FORMULA_VIEW=14;   //配方详情
	public static final byte BACKPACK_FULL_SCRIPT=15; //背包满了 框
	public static final byte ADVANCED_COOKING_OK=17; //高级烹饪完成

	/**
	 * 16 is declared after 17, but the run 13 to 17 still holds each value once.
	 */
	public static final byte CHOOSE_QUALITY_SCRIPT=16; //确认 打造 品质
	
	public static final byte EQUIPMADESCRIPT_VIP_EQUIP_FORMULA_QUERY	= 20;
	public static final byte SYN_ABLESTUDY_FORMULA_QUERY = 21;	// 查询可以研究的图纸列表
	public static final byte MADEEQUIP_BATCHCOMBINING = 22;	// 批量合成

	/**
	 * The storage and repair windows have no script parameter of their own in this list; these
	 * two free values are the ones the client and the stand-in server agree on.
	 */
	public static final short SCRIPT_PAR_SHOWNPC_STORAGE = 2801;
	public static final short SCRIPT_PAR_SHOWNPC_REPAIR = 2802;
	/**
	 * Parameters in this group run from 2801 to 3000, all well inside the short range, and are
	 * declared out of order. For example, 2905 and 2906 come before 2879, so a new value has to be
	 * checked against every entry.
	 */
	public static final short SCRIPT_PAR_SHOWNPC_FORMULA_STUDY = 2803;
	public static final short SCRIPT_PAR_SHOWNPC_STITHY = 2804;	// 制造武器npc 
	public static final short SCRIPT_PAR_SHOWNPC_SEWING = 2805;
	public static final short SCRIPT_PAR_SHOWNPC_METALLURGY = 2806;
	public static final short SCRIPT_PAR_SHOWNPC_BOURSE_SELL= 2808;   // 拍卖所 寄售
	public static final short SCRIPT_PAR_SHOWNPC_HORSE_EUDEMONDAPOT_OUT= 2810;   // 取出护群宠宠
	
	public static final short SCRIPT_PAR_SHOWNPC_EUDEMONDAPOT_OUT=  2811;      // 取出护群护群宠
	public static final short SCRIPT_PAR_SHOWNPC_COOKING =2812;
	public static final short SCRIPT_PAR_SHOWNPC_COOKINGFORMULA_STUDY =2815;
	public static final short SCRIPT_PAR_SHOWNPC_GENERAL_QUEST =2816;
	public static final short SCRIPT_PAR_SHOWNPC_EUD_SHELL = 2833;	// 宠物建筑
	
	public static final short SCRIPT_PAR_SHOWNPC_BUYEMONEY=2843;//充值
	public static final short SCRIPT_PAR_SHOWNPC_EUDUPCLASS = 2846;
	public static final short SCRIPT_PAR_SHOWNPC_EQUIPFUSE =2847;
	public static final short SCRIPT_PAR_SHOWNPC_VIP_EQUIP_MADE = 2856;
	public static final short SCRIPT_PAR_SHOWNPC_NPC_VIP_SHOPINFO = 2857;
	public static final short SCRIPT_PAR_SHOWNPC_HORSE_EQUIP_UP = 2870;
	
	public static final short SCRIPT_PAR_SHOWNPC_SYNANIMAL_COMPOSE =2871;//神兽合成
	public static final short SCRIPT_PAR_SHOWNPC_HORSE_EQUIP_UP2 = 2872;	// 坐骑装备升级器界面
	public static final short SCRIPT_PAR_SHOWNPC_ITEMALTER =2877;	//强化改质界面
	public static final short SCRIPT_PAR_SHOWNPC_EUDEMON_COMPOSE =2878;
	
	/**
	 * 2905 and 2906 are the highest values before 2999 and 3000, yet they are declared here
	 * between 2878 and 2879.
	 */
	public static final short SCRIPT_PAR_SHOWNPC_SYN_FORMULA_LEARN_LIST = 2905;
	public static final short SCRIPT_PAR_SHOWNPC_SYN_FORMULA_STUDIED = 2906;
	public static final short SCRIPT_PAR_SHOWNPC_EUDEMON_STORAGE_HORSE = 2879;	// 取出坐骑
	public static final short SCRIPT_PAR_SHOWNPC_SHOP = 2880;
	public static final short SCRIPT_PAR_SHOWNPC_EQUIP_LEVEL = 2881;	// 装备提升质量、等级
	public static final short SCRIPT_PAR_SHOWNPC_STRENGTHEN = 2882;     // 装备强化
	public static final short SCRIPT_PAR_SHOWNPC_STRENGTHEN_SHIFT = 2883;     // 装备强化转移
	public static final short SCRIPT_PAR_SHOWNPC_SHOP_RUN_LISTITEM = 2884;     // 酒馆购买listitem
	public static final short SCRIPT_PAR_SHOWNPC_SHOP_RUN_SELLLISTITEM = 2885; // 酒馆SELL listitem 
	public static final short SCRIPT_PAR_SHOWNPC_LOTTRYEX = 2886;	//刮刮乐
	public static final short SCRIPT_PAR_SHOWNPC_TEAMPK=2887;//组队pk
	public static final short SCRIPT_PAR_SHOWNPC_SPECIAL_SHOP	= 2890;	//七日礼包
	
	public static final short SCRIPT_PAR_SHOWNPC_Merge = 2891;	//合成
	public static final short SCRIPT_PAR_SHOWNPC_Pact = 2892;//护幻兽契约
	public static final short SCRIPT_PAR_SHOWNPC_BATTLE_LIST = 2893;//挑战
	public static final short SCRIPT_PAR_SHOWNPC_SYN_BATTLE_LIST = 2894;//行会战斗队伍排行榜
	
	public static final short SCRIPT_PAR_SHOWNPC_Eud_TongLing = 2895;//角色上马 骑兔子
	public static final short SCRIPT_PAR_SHOWNPC_Set_Map = 2896;
	public static final short SCRIPT_PAR_SHOWNPC_FLOOR = 2897;
	public static final short SCRIPT_PAR_SHOWNPC_SHOP_VIP	= 2999;

	public static final short SCRIPT_PAR_SHOWNPC_TEAM_MEMBERS	= 3000;
	
	/**
	 * A pair of 100 and 101, stored as short although both would fit a byte.
	 */
	public static final short WNDTYPE_EQUIP_SYNSET_NORMAL   = 100;		// 普通
	public static final short WNDTYPE_EQUIP_SYNSET_SPECIAL  = 101;		// 金刚、命定
	
	public static final byte ACTION_LOAD		= 0;
	/**
	 * A pair, 0 and 1. The same two values are reused by ACTION_ROLEITEM and ACTION_ARPG_ROLEITEM
	 * further down.
	 */
	public static final byte ACTION_CLEAR		= 1;
	
	public static final byte LEVELUP_ACT_MANUAL   =3;	//手动分配属性

	//*****精灵*************
	
	public static final byte EUDEMON_STATUS_STANDTO = 0;	//待命
	/**
	 * Status values 0 to 3. The related action codes use other numbers, such as
	 * EUDEMON_ACT_FIGHT_FLAG 10 and EUDEMON_ACT_TOPLAY_FLAG 11, so a status value cannot be used
	 * where an action code is expected.
	 */
	public static final byte EUDEMON_STATUS_FIGHT   = 1;	//出战
	public static final byte EUDEMON_STATUS_WEAKNESS  = 2;	//虚弱
	public static final byte EUDEMON_STATUS_PLAY  = 3;	//游玩

	//////////////////////////PK对战/////////////////
	public static final byte PKGAME_INVITE_ACCEPT	= 0x01;
	/**
	 * Codes 1, 4, 5 and 6 in hex. 2 and 3 are unused.
	 */
	public static final byte PKGAME_BATTLE_TIME_INFO= 0x04;
	public static final byte PKGAME_OUT_BATTLE_INFO= 0x05;
	public static final byte PKGAME_OUTGAME_INFO =0x06;
	
	public static final byte ACTION_ROLEITEM	=	0;
	public static final byte ACTION_ARPG_ROLEITEM	=1;
	//帮助手册
	public static final byte HELP_MANUAL_ACT_QUERY =0;//帮助目录查询
	/**
	 * Eight consecutive codes, 0 to 7.
	 */
	public static final byte HELP_MANUAL_ACT_SEND_TITLE=1; //发送目录
	public static final byte HELP_MANUAL_ACT_QUERY_TITLE_TEXT=2;//加载帮助文本
	public static final byte HELP_MANUAL_ACT_HELP_INFO_LIST=3;	//帮助信息列表界面
	public static final byte HELP_MANUAL_ACT_HELP_INFO_DETAIL=4;	//帮助信息 详细
	public static final byte HELP_MANUAL_ACT_RECIEVEABLE_QUEST=5;//　可领取的任任务
	public static final byte HELP_MANUAL_ACT_HELP_NO_INFO=6;	//无信息提示
	public static final byte HELP_MANUAL_ACT_EXECUTIVELUA=7;//执行lua
	//本界面自定义key
	
	public static final  byte BUSINESS_BYTE_LOCK=	0;	// 按钮锁
	/**
	 * Two slots, 0 and 1.
	 */
	public static final  byte BUSINESS_TRADE_ID	=	1;	// 交易对象ID
	
	////////////////////////////////////////精灵属性协议数字模式宏定义
	public static final byte EUDEMONSHOW_ADDEUDEMON	=	1;
	
	/**
	 * Continues after EUDEMONSHOW_ADDEUDEMON 1 with 13 to 15, 19 and 29 to 33, leaving wide gaps.
	 */
	public static final byte EUDEMONSHOW_EUDVIEW	=	13;		//客户打开宠物总界面时 发送查看宠物属性
	public static final byte EUDEMONSHOW_FIGHTEUD_INFO=	14;
	public static final byte EUDEMONSHOW_OTHERFIGHTEUD_QUERY	=	15;
	public static final byte EUDEMONSHOW_RIDE_HORSE_INFO	= 19;	// 添加坐骑信息
	public static final byte EUDEMONSHOW_EUDEBASEINFO	=	29;//宠物基本属性
	public static final byte EUDEMONSHOW_EUDEQUIPINFO	=	30;//宠物装备属性
	public static final byte EUDEMONSHOW_EUDMAGICINFO =      31;//宠物技能属性
	public static final byte EUDEMONSHOW_EUDSTATUS=		32;//宠物天赋属性
	public static final byte EUDEMONSHOW_EUDHIGH=		33;//宠物评价属性
	
	///////////////////////////////////////////决斗协议
	public static final byte REHEARSE_INVITE_REQUEST =	2;//好友之间决斗 服务器发送消息给接收者 也用于获取自己可掉落经验值
	/**
	 * Codes 2 and 3, then 6 to 14 without a gap.
	 */
	public static final byte REHEARSE_INVITE_TEAM_RESURE=3;//服务器收到别人请求后发给自己的队员 
	public static final byte REHEARSE_INVITE_SCRIPT	=	6;//生成一组对话框
	public static final byte REHEARSE_START_COUNTDOWN	=7;//开始训练倒数
	public static final byte REHEARSE_SEND_RIVAL_ID =8;//发送对手ID
	public static final byte REHEARSE_OPEN_WARNING_TIME=9;//打开警戒
	public static final byte REHEARSE_CLOSE_WARNING_TIME=10;//关闭警戒
	public static final byte REHEARSE_COLSE		=		11; //关闭 手动PK
	public static final byte REHEARSE_CLOSE_ENEMY	=		12;  //清除所有勾选PK  
	public static final byte BEGIN_PK_BATTLE		=13;//开始pk框显示
	public static final byte END_PK_BATTLE		=14;
	
	///////////////////////////////////////////合约协同 
	public static final byte EUDEMONPACT_QUERYLIST = 0x00;             //查询精灵列表
	/**
	 * Chain starting at 0x00: QUERYDETAIL 1, SIGNPACT 2 and CHECKMAKEEUDOPEN 3.
	 */
	public static final byte EUDEMONPACT_QUERYDETAIL = EUDEMONPACT_QUERYLIST+1;       //查询详细
	public static final byte EUDEMONPACT_SIGNPACT = EUDEMONPACT_QUERYDETAIL+1;        //签订契约
	public static final byte EUDEMONPACT_CHECKMAKEEUDOPEN = EUDEMONPACT_SIGNPACT+1;   //查询幻兽窗口是否可开启

	public static final byte SCRIPT_EDITIONUPDATE		= 1;	// 版本升级
	
	public static final byte SCRIPT_BATTLETIP			= 4;        // 离开战斗
	
	public static final byte EUDEMON_ACT_NONE           = 0;    // 无效
	/**
	 * Codes 0 to 4, 10, 11 and 15, then larger sparse values up to 70. The numbers differ from
	 * EUDEMON_STATUS_ for the same ideas.
	 */
	public static final byte EUDEMON_ACT_DROP           = 1;    // 上交       drop
	public static final byte EUDEMON_ACT_QUERY_LIST     = 2;    // 查询列表   list
	public static final byte EUDEMON_ACT_CHECK_IN       = 3;    // 进驻       checkin
	public static final byte EUDEMON_ACT_CHECK_OUT      = 4;    // 出站       checkout
	public static final byte EUDEMON_ACT_FIGHT_FLAG     = 10;    // 出战       fight
	public static final byte EUDEMON_ACT_TOPLAY_FLAG    = 11;    // 游玩       play
	public static final byte EUDEMON_ACT_CHANGE_NAME    = 15;    // 改名       changename
	
	public static final byte EUDEMON_ACT_SET_VIEWFLAG   = 48;    // 设置 灵宠ID
	public static final byte EUDEMON_ACT_BINDINFO_SEND  = 57;    // 绑定信息发送
	public static final byte EUDEMON_ACT_UNBINDINFO_SEND= 58;    // 解绑信息发送
	public static final byte EUDEMON_ACT_STAR_COEFFICIENT=61;    // 额外星数加成
	
	public static final byte EUDEMON_ACT_QUERYHORSE_LIST=63;
	public static final byte EUDEMON_ACT_UNLEARN_TALENT = 65;
	
	public static final byte EUDEMON_ACT_FOLLOW_AI=68;	// 跟随
	public static final byte EUDEMON_ACT_ACT_AI=69;		// 主动
	public static final byte EUDEMON_ACT_STOP_AI=70;	// 停止
	
	/**
	 * Two codes, 1 and 2, stored as short.
	 */
	public static final short ADDPOINT_ACT_PLAYER    = 1;
	public static final short ADDPOINT_ACT_EUDEMON   = 2;
	
	/**
	 * System NPC ids start at 1, system scene ids end at 299999, and player ids run from 1000000
	 * to 999999999. The span from 300000 to 999999 falls in neither named range, and the top of
	 * the player range stays below the int maximum, 2147483647.
	 */
	public static final int SYSNPCID_FIRST          =1 ;		// 系统NPCID的起始值
	
	public static final int SCENEID_LAST            =299999;		// 系统地图ID的结束值
	public static final int PLAYERID_FIRST          =1000000;		// 人物ID的开始值
	public static final int PLAYERID_LAST           =999999999;	// 人物ID的结束值
	
	public static final byte OTHERPLAYDATA_NULL=0;
	/**
	 * Two values, 0 and 1. NULL is 0, so a zero-filled value reads as NULL.
	 */
	public static final byte OTHERPLAYDATA_BASE=1;
	
	/**
	 * Codes 4 to 7 and 11. 7 is declared after 11.
	 */
	public static final byte PLAYER_QUESTION		= 4;		// 是否有效 -1问题1 -2问题2 -3问题3
	public static final byte PLAYER_TEMPORARY_LEAVE= 5;//暂离队伍
	public static final byte PLAYER_ASK_QUESTION	= 6;		//头顶显示求助
	public static final byte PLAYER_FIND_INFO	= 11;		// 寻路信息
	public static final byte PLAYER_REQUEST_DISPLAY=7;//人物请求客户端显示
	
	/**
	 * Codes 1 to 4, then 14 and 10, with 10 declared after 14.
	 */
	public static final byte MAILACTION_ADD        = 1;     // 增加
	public static final byte MAILACTION_DEL        = 2;     // 删除
	public static final byte MAILACTION_ACCEPT     = 3;     // 接收
	public static final byte MAILACTION_QUERY_LIST = 4;    // 查询邮件列表
	public static final byte MAILACTION_SEND_MAIL_NEW		 =      14;    // 收件人自查
	public static final byte MAILACTION_FINDADDRESSEE =10;//查询地址
	
	public static final byte MAILRECEIVE_INT_WNDTYPE = 0;
	/**
	 * Two slots, 0 and 1, chained.
	 */
	public static final byte MAILRECEIVE_INT_ID      = MAILRECEIVE_INT_WNDTYPE   + 1;
	/**
	 * Query codes 1, 2 and 5 to 17. 3 and 4 are unused.
	 */
	public static final byte QUERY_DEATIL            = 1;      // 查询细节
	public static final byte QUERY_BASEINFO          = 2;      // 查询此
	public static final byte QUERY_INTERFACE_MODE       = 5;      // 接口
	public static final byte QUERY_USERBASEINFO = 6;
	public static final byte QUERY_USERIEQUIPNFO      = 7 ;     // 弟子装备信息
	public static final byte QUERY_USERSOCIALITY     = 8 ;     // 弟子关系信息
	public static final byte QUERY_USERSTATUS       = 9 ;
	public static final byte QUERY_USERENEMYCAMP       = 10 ;     // 敌人触发弟子成就
	public static final byte QUERY_USERENEMYTXTINFO = 11;       // 敌人头衔文字信息
	public static final byte QUERY_USERHIGHINFO=12;//查询玩家评价属性
	
	public static final byte QUERY_USERUPDATAEXP=13;//经验宝箱信息
	public static final byte QUERY_USERCAMOUFLAGE =14;//查询当前玩家是否显示伪装
	
	public static final byte QUERY_USER_EXTRA_INFO=15; 	// 查询玩家额外信息
	public static final byte QUERY_USER_EXTRA_PRACTICE=16; 	// 查询 修炼信息
	public static final byte QUERY_USER_EXTRA_SAVE=17; 		// 查询 回复保存信息
	
	/**
	 * Single-bit flags, so several can be OR-ed into one int and tested with &. For example,
	 * OBJ_USER | OBJ_NPC = 1 | 8 = 9, and 9 & OBJ_NPC is nonzero.
	 */
	public static final int OBJ_USER      = (1 << 0);
	public static final int OBJ_EUDEMON   = (1 << 1);
	public static final int OBJ_MONSTER   = (1 << 2);
	public static final int OBJ_NPC       = (1 << 3);
	public static final int OBJ_DYNANPC   = (1 << 4);
	public static final int OBJ_MAPLAYER  = (1 << 5);	// 是不是夹层
	/**
	 * Uses the same bit, 1 << 5 = 32, as OBJ_MAPLAYER on the line above, so a test against either
	 * name matches both.
	 */
	public static final int OBJ_ITEM      =  (1 << 5);
	public static final int OBJ_OTHERPLAYER = (1 << 6);
	
	public static final int OBJ_MONEY   = (1 << 7);	// 钱
	public static final int OBJ_EMONEY   =  (1 << 8);//元宝
	
	public static final int OBJ_MAPITEM = (1 << 9);         // 0x200
	/**
	 * 512 | 32 = 544. (x & OBJ_GOODS) != 0 holds if either bit is set, while x == OBJ_GOODS needs
	 * both bits and no others.
	 */
	public static final int OBJ_GOODS = OBJ_MAPITEM | OBJ_ITEM;
	
	public static final int OBJ_SWITCH_POINT= (1 << 10);	// 传送点
	
	/**
	 * 1 << 17 = 131072. Bits 11 to 16 are not used by any OBJ_ name here.
	 */
	public static final int OBJ_SKILL              = (1 << 17);//技能
	
	// 角色附加脚本协议
	
	public static final byte SCRIPT_MAGICTYPE_QUERY_MAGIC         = 0x00;
	// 灵兽获取主动技能和天赋
	public static final byte 	SCRIPT_EUDSKILLANDTALENT_SHOW = 0x0E;
	/**
	 * 0x10 is decimal 16. This group mixes hex and decimal: 0x0E above is 14.
	 */
	public static final byte SCRIPT_MAGICTYPE_QUERY_EQUIPMAGIC    = 0x10;
	public static final byte SCRIPT_SYNMAGIC_STUDY					= 20;
	public static final byte QUERY_WEAPON_INFOINTERFACE  = 22;
	public static final byte QUERY_MAGICS_SHOWINTERFACE  = 23;
	public static final byte QUERY_MAGICS_INTERNALWORK   = 24;
	
	/**
	 * 0x23, 0x24 and 0x25 are 35, 36 and 37, so together with SCRIPT_MAGIC_ATTACK 38 they form one
	 * unbroken run from 35 to 38, although it is written in two bases.
	 */
	public static final byte SCRIPT_QUERY_STUDY						= 0x23;
	public static final byte SCRIPT_QUERY_MYLIVEMAGIC				= 0x24;
	public static final byte SCRIPT_QUERY_SYNMAGIC					= 0x25;
	public static final byte SCRIPT_MAGIC_ATTACK					= 38;
	public static final byte SCRIPT_MAGICTYPE_QUERY_EQUIPMAGIC_HORSE  = 50;   //坐骑装备技能信息
	public static final byte SCRIPT_QUERY_MASTERSTROCK					= 55;
	public static final byte SCRIPT_QUERY_MASTERSGENRE					= 56;
	public static final byte SCRIPT_QUERY_MASTERSGENRESKILL				= 57;
	public static final byte SCRIPT_QUERY_MASTERSGENRESTUDYSKILL		= 58;
	public static final byte QUERY_MAGICS_UPDATE        =  59;
	public static final byte SCRIPT_MAGIC_AMEND_CREATE		= 61;
	public static final byte SCRIPT_MAGIC_AMEND_EXPORT		= 62;
	public static final byte SCRIPT_QUERY_MASTERSGENRECHSUBSET	    = 65;
	public static final byte SCRIPT_QUERY_SKILLMERIDIAN		= 66;	//查询当前流派，所有经脉列表
	public static final byte SCRIPT_QUERY_SKILLMERIDIANSUB	= 67;	// 展开 当前经脉
	public static final byte SCRIPT_QUERY_SKILLSPEEDUP		= 68;	// 查询 修炼界面
	
	public static final short MSG_MAGIC_DELETE= 4;					//删除修炼列表中的技能
	
	/**
	 * Codes 1 to 4 and 6, then 12, 14, 27, 28 and 31. 5 is unused.
	 */
	public static final byte BOURSE_ACT_ADD_OBJ			=1;//寄售
	public static final byte BOURSE_ACT_DEL_OBJ			=2;//删除
	public static final byte BOURSE_ACT_ENTER				=3;//进入
	public static final byte BOURSE_ACT_BUY				=4;//购买
	public static final byte BOURSE_ACT_OPEN				=6;//打开寄售
	
	public static final byte BOURSE_ACT_BUY_SUCCESS		=  12;//购买成功后刷新界面
	public static final byte BOURSE_ACT_DELOBJ_SUCCESS	=  14;//删除自己寄售物成功后刷新界面
	public static final byte BOURSE_ACT_AUCTION_BUY				=27;// 竞购
	public static final byte BOURSE_ACT_AUCTION_BUY_FLUSH		=28;//  竞购拉取列表
	public static final byte BOURSE_ACT_AUTION_BUYPLAYLISTBYID     =31;//根据人物id  购买列表
	/**
	 * Task codes 0x2, 0x6, 0x7 and 0x8, then 10 to 23 without a gap. The ACTQUEST_ names fill 16
	 * to 19 and 23 of that same run, so the two name prefixes share one numbering.
	 */
	public static final byte MSG_CANRECEIVETASK_TASK = 0x2;
	public static final byte MSG_CURRENTTASK_TASK = 0x6;	// 当前任务 任务区域
	public static final byte MSG_CURRENTTASK_GIVEUP = 0x7;
	public static final byte MSG_NPCTASK_RECEIVED = 0x8;
	public static final byte MSG_CURRENTTASK_NPC_TASK=10;//点击 npc中的任务 获取card
	public static final byte MSG_CURRENTTASK_NPC_DESCRIBE = 11;//点击 npc中的任务, 提取脚本
	public static final byte MSG_NPC_DESCRIBE_RETURN1 = 12;//获取完成描述
	public static final byte MSG_NPC_DESCRIBE_RETURN2 = 13;//获取放弃描述
	public static final byte MSG_NPC_DESCRIBE_RETURN3 = 14;//获取挑战描述
	public static final byte MSG_CURRENTTASK_DESCRIBE = 15;//点击 诛仙进阶界面\括弧 的任务， 脚本
	public static final byte ACTQUEST_QUEST_RETROCEDE			= 16;	//退阶
	public static final byte ACTQUEST_QUEST_CHOOSE_ITEM			= 17;		// 选择列表
	public static final byte ACTQUEST_QUEST_CHOOSE_EUDEMON	= 18;
	public static final byte ACTQUEST_QUEST_RETROCEDE_OPEN      = 19; //退阶窗口
	public static final byte MSG_CANRECEIVETASK_NPC              = 20;
	public static final byte MSG_CANRECEIVETASK_TASK1              = 21;
	public static final byte MSG_CURRENTTASK_TASK1              = 22;
	public static final byte ACTQUEST_QUEST_TASKDETAIL          = 23; //多任务跳转到单任务详细
	/**
	 * Shop sub-codes: BUY 1, SELL chained at 2, then literals from 8 to 16.
	 */
	public static final byte MSG_SHOP_BUY     = 1;	// 购买
	public static final byte MSG_SHOP_SELL    = MSG_SHOP_BUY + 1;	// 出售
	public static final byte MSG_SHOP_SYNDICATEGOODS = 8;      // 帮贡物品
	public static final byte MSG_SHOP_REDEEMGOODSLIST	= 9;     // 赎回列表
	public static final byte MSG_SHOP_REDEEMGOODS	    = 10;      // 赎回列表
	public static final byte MSG_SHOP_SYNDICATEGOODSBUY = 11;      // 帮贡购买物品
	public static final byte MSG_SHOP_RUN_LISTITEM = 12;  // 商店购买item
	public static final byte MSG_SHOP_RUN_BUY = 13;  // 招募英雄,提交
	public static final byte MSG_SHOP_RUN_SELL = 14;  // 遣散英雄,提交
	public static final byte MSG_SHOP_RUN_SellList = 15;  // 遣散英雄,item
	public static final byte MSG_SHOP_RUN_DRAFTMONEY = 16;  // 提取佣钱
	
	/**
	 * Channel attributes from 2000 to 2110 in increasing order, with gaps such as 2002, 2006 to
	 * 2008 and 2027 to 2099.
	 */
	public static final short _TXTATR_NORMAL       = 2000;	// 普通文字
	public static final short _TXTATR_PRIVATE      = 2001;   // 私聊
	public static final short _TXTATR_TEAM         = 2003;     // 队伍
	public static final short _TXTATR_SYNDICATE    = 2004;     // 门派
	public static final short _TXTATR_SYSTEM       = 2005;    // 打怪消息
	public static final short _TXTATR_FRIEND       =  2009;        // 使用朋友
	public static final short _TXTATR_GM           =  2011;        // GM相关
	public static final short _TXTATR_MATE         =  2016;        // 夫妻聊天
	public static final short _TXTATR_CAMP         =  2017;        // 阵营聊天
	public static final short _TXTATR_SYSTEM_DIALOG =2018;     // 系统信息，在对话框中
	public static final short _TXTATR_WORLD         =2021;// 世界聊天
	public static final short _TXTATR_HELP			=2022;//帮助频道，
	public static final short _TXTATR_HINT			=2023;//提示-采集系统相关
	public static final short _TXTATR_HELP_ROLL		=2024;//提示-滚动消息提示
	public static final short _TXTATR_HELP_DIALOG	=2025;//游戏帮助，当为游客或者第一次登陆创建
	public static final short _TXTATR_CHATGM		=2026;//聊天gm
	public static final short _TXTATR_REGISTER     =  2100;        // 注册
	public static final short _TXTATR_ENTRANCE     =  2101;        // 录入
	public static final short _TXTATR_CRYOUT       =  2104;
	public static final short _TXTATR_LEAVEWORD    = 2110;

	/**
	 * Three modes, 0, 22 and 50. They are far apart, and nothing ties them to one another.
	 */
	public static final short _TXT_NORMAL   =    0;	// 普通
	public static final short _TXT_DELAY    =    22;    // 延时模式，如果有数据传入的话 
	public static final short _TXT_WAIT     =    50;    // 时间到最后一句慢慢消失,如果有数据进入则立即消失到第一句
	
	/**
	 * Action codes not in numeric order: 102, 105 and 106 appear after 186, and 229 and 230 follow
	 * 250.
	 */
	public static final short actionNone       = 123; //无需自己处理
	public static final short acitonChgMap     = 130;
	public static final short actionFlyMap     = 131;
	public static final short actionEnterMap   = 137;
	public static final short actionLeaveMap     = 141;  //无需自己处理
	public static final short actionReborn      = 148;
	public static final short actionDelRole   = 149;
	public static final short actionOpenDialog = 186;
	public static final short actionCallBackEudemon = 102;
	public static final short actionEnterMapOK     = 105;
	public static final short actionEnterMapFalse  = 106;
	public static final short actionMonster   = 228;
	public static final short actionOpenDialog3 = 250;
	public static final short actionOpenPk=229;//发起pk对战时收到
	public static final short actionCloseDialog=230;	//关闭对话框
	
	public static final byte ITEMINFO_ADDITEM   = 1;		// 增加物品
	/**
	 * ITEMINFO_ADDITEM + 2 = 3, so the value 2 sits unused between them.
	 */
	public static final byte ITEMINFO_UPDATE    = ITEMINFO_ADDITEM + 2;
	public static final byte ITEMSHOW_EUDEQUIP = 12;	// 查看其它精灵的装备,天宠装备
	public static final byte ITEMSHOW_HORSE_EQUIP = 13;	// 查看坐骑装备
	
	public static final byte BATTLE_ACTION_RECCON_BEGIN = 12;	// 使用牵引负面技能 以后，重置recon 索引
	/**
	 * Chain from RECCON_BEGIN 12: SHOWAWARD_SWITCH 13, OPENFLAG 14 and CLOSEFLAG 15.
	 * AUTO_ATK_MONSTER restarts at the literal 16.
	 */
	public static final byte BATTLE_ACTION_SHOWAWARD_SWITCH = BATTLE_ACTION_RECCON_BEGIN + 1;// 发送掉落的战斗转换
	public static final byte BATTLE_ACTION_SHOWAWARD_OPENFLAG = BATTLE_ACTION_SHOWAWARD_SWITCH + 1;//打开掉落的界面
	public static final byte BATTLE_ACTION_SHOWAWARD_CLOSEFLAG = BATTLE_ACTION_SHOWAWARD_OPENFLAG + 1;//关闭掉落的界面
	public static final byte BATTLE_ACTION_AUTO_ATK_MONSTER=16; //通知自动攻击 
	/**
	 * AUTO_ATK_MONSTER + 2 = 18, leaving 17 unused.
	 */
	public static final byte BATTLE_ACTION_SHIELD_SWITCH = BATTLE_ACTION_AUTO_ATK_MONSTER + 2;//冰冻BUFF状态  战兽 不可下达任何命令
	
	/**
	 * Declared as ITEM 2, SKILLBACK 3 and SKILL 1, so the declaration order does not match the
	 * numeric order.
	 */
	public static final short ACTION_ITEM =       2;	//物品 使用
	public static final short ACTION_SKILLBACK=     3;
	public static final short ACTION_SKILL =      1;

   //	打断 动作
	public static final byte BREAK_SKILLREADY=1;
	/**
	 * Three consecutive codes, 1 to 3.
	 */
	public static final byte BREAK_SKILLAUTO =2;
	public static final byte BREAK_SKILLACT=3;
	
	public static final byte MSG_PORTAL = 0;	// 传送NPC
	/**
	 * 0, 2 and 3. MOVE_WALK and MOVE_JUMP below reuse 0 and 3 in another group.
	 */
	public static final byte MSG_MAPMASK = 2;
	public static final byte MSG_MAP_Update_Index=3;
	public static final byte MOVE_WALK = 0;
	public static final byte MOVE_JUMP = 3;
	
 	public static final  short EVENT_ACTIVE   = 0;
 	/**
 	 * Chain with uneven steps: ACTIVE 0, LEAVEMAP 2, CHANGEPOS 4, CHANGEPOS_AI 7, then FOLLOW_AI
 	 * 8, ACT_AI 9 and STOP_AI 10.
 	 */
 	public static final  short EVENT_LEAVEMAP = EVENT_ACTIVE + 2;
 	public static final  short EVENT_CHANGEPOS = EVENT_LEAVEMAP + 2;
 	public static final  short EVENT_CHANGEPOS_AI = EVENT_CHANGEPOS + 3;
 	
 	public static final  short EVENT_FOLLOW_AI = EVENT_CHANGEPOS_AI + 1; // 跟随
 	public static final  short EVENT_ACT_AI = EVENT_FOLLOW_AI + 1; // 主动
 	public static final  short EVENT_STOP_AI = EVENT_ACT_AI + 1; // 停止
 	
	public static final byte ACTIVE_NORMAL  = 0;	// 未知动作
 	/**
 	 * Shares 0 with ACTIVE_NORMAL on the line above.
 	 */
 	public static final byte ACT_MAP_CLEAR =0;//PNG头包
 	
 	/**
 	 * Start and end codes come in pairs, each end being its start plus one. The pairs are PNG
 	 * 9/10, REF 11/12, IMAGES 13/14 and MAP 15/16, each start being the previous start plus 2, so
 	 * moving ACT_MAP_PNG moves all eight.
 	 */
 	public static final byte ACT_MAP_PNG =9;//PNG头数据
 	public static final byte ACT_MAP_PNG_END =ACT_MAP_PNG + 1;				//  PNG结束包
 	public static final byte ACT_MAP_REF =ACT_MAP_PNG + 2;			//  REF头
 	public static final byte ACT_MAP_REF_END =ACT_MAP_REF + 1;		//  REF结束包
 	public static final byte ACT_MAP_IMAGES =ACT_MAP_REF + 2;		//  Images头
 	public static final byte ACT_MAP_IMAGES_END =ACT_MAP_IMAGES + 1;		//  Images结束包
 	public static final byte ACT_MAP_MAP =ACT_MAP_IMAGES + 2;			//  MAP头
		public static final byte ACT_MAP_MAP_END =ACT_MAP_MAP + 1;		//  MAP结束包
	/**
	 * Restarts at 30: ROLE_PNG 30/31, ROLE_DATA 32/33 and ROLE_INDEX 34/35, chained the same way.
	 */
	public static final byte ACT_MAP_ROLE_PNG =30;						// 人物PNG头
		public static final byte ACT_MAP_ROLE_PNG_END =ACT_MAP_ROLE_PNG + 1;				//  人物PNG结束包
		public static final byte ACT_MAP_ROLE_DATA =ACT_MAP_ROLE_PNG + 2;					// 人物REF头
		public static final byte ACT_MAP_ROLE_DATA_END =ACT_MAP_ROLE_DATA + 1;			//  人物REF结束包
		public static final byte ACT_MAP_ROLE_INDEX =ACT_MAP_ROLE_DATA + 2;			// 人物Images头
		public static final byte ACT_MAP_ROLE_INDEX_END =ACT_MAP_ROLE_INDEX + 1;			//  人物Images结束包
	/**
	 * 36 and 37 fill the values straight after the role group, so 30 to 47 form one unbroken run
	 * across the next groups, and any new code placed in that span would equal an existing one.
	 */
	public static final byte ACT_MAP_MAP_PNG =36;			// 地图PNG头
		public static final byte ACT_MAP_MAP_PNG_END =ACT_MAP_MAP_PNG + 1;			//  地图PNG结束包
	/**
	 * ROLE_MAP_PNG 38/39, DATA 40/41 and INDEX 42/43.
	 */
	public static final byte ACT_MAP_ROLE_MAP_PNG =38;			// 地图人物PNG头
		public static final byte ACT_MAP_ROLE_MAP_PNG_END =ACT_MAP_ROLE_MAP_PNG + 1;			//  地图人物PNG结束包
		public static final byte ACT_MAP_ROLE_MAP_DATA =ACT_MAP_ROLE_MAP_PNG + 2;			//  地图人物DATA头
		public static final byte ACT_MAP_ROLE_MAP_DATA_END =ACT_MAP_ROLE_MAP_DATA + 1;			//  地图人物Data结束包
		public static final byte ACT_MAP_ROLE_MAP_INDEX =ACT_MAP_ROLE_MAP_DATA + 2;			//  地图人物Index头
		public static final byte ACT_MAP_ROLE_MAP_INDEX_END =ACT_MAP_ROLE_MAP_INDEX + 1;			//  地图人物Index结束包
	/**
	 * ADDLIST 44 and DELLIST 45, then DATA 46 and DATA_END 47.
	 */
	public static final byte ACT_MAP_RMS_ADDLIST =44;			// 更新本地RMS状态列表头
	public static final byte ACT_MAP_RMS_DELLIST =ACT_MAP_RMS_ADDLIST + 1;			//  删除RMS状态列表
	public static final byte ACT_MAP_RMS_DATA =ACT_MAP_RMS_ADDLIST + 2;			// 数据
	public static final byte ACT_MAP_RMS_DATA_END =ACT_MAP_RMS_DATA + 1;
	/**
	 * 50 and 51. COVER_PNG is this + 10 = 60 and its end 61, so moving SKILL_RMS_DATA moves all
	 * four.
	 */
	public static final byte ACT_SKILL_RMS_DATA =50;			// 战斗动画技能数据部分
	public static final byte ACT_SKILL_RMS_DATA_END =ACT_SKILL_RMS_DATA + 1;
	public static final byte ACT_MAP_COVER_PNG =ACT_SKILL_RMS_DATA + 10;			//  半透明地图PNG头
	public static final byte ACT_MAP_COVER_PNG_END =ACT_MAP_COVER_PNG + 1;			//  结束包
	
	// 按键码表：方向/软键、*、#、数字键及字母键
	public static final byte[] KEY_VALUE={
		-7, -6, -3, -4, -1, -2, -5, 42, 35,
		48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
		49, 50, 51, 52, 53, 54, 55, 56, 57,
		58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
		-8
	};
	
	/**
	 * Short values from 10000 to 10003, chained. They lie outside the -128 to 127 range of every
	 * KEY_VALUE entry and every KEY_ index, so a virtual key never compares equal to either.
	 */
	public static final short VIR_KEY_VALUE_LEFT_UP= 10000;
	public static final short VIR_KEY_VALUE_LEFT_DOWN   = VIR_KEY_VALUE_LEFT_UP +1;
	public static final short VIR_KEY_VALUE_RIGHT_UP   = VIR_KEY_VALUE_LEFT_DOWN +1;
	public static final short VIR_KEY_VALUE_RIGHT_DOWN  = VIR_KEY_VALUE_RIGHT_UP +1;
	
	//---------------------------------------------------------------------------
	// RMS 定义
	//---------------------------------------------------------------------------
	public static String strRMSLogin      = "PET_OL_Login_A";
	/**
	 * Record store names. Under MIDP, record store names are case-sensitive and at most 32
	 * characters long, and each of these is well within that. They are not final, so a name can be
	 * swapped at run time; a store created under the old name is then not found under the new one.
	 */
	public static String strRMS_LoginS    = "PET_OL_LoginS_A";
	public static String strRMS_Register  = "PET_OL_Register_A";
	public static String strRMS_SystemSet = "PET_OL_SystemSet_A";
	public static String strRMS_NetSet    = "PET_OL_NetSet_A";
	public static String strRMS_FengBaoID = "PET_OL_FengBaoID_A";
	public static String strRMS_AutoAddDate= "PET_OL_AutoAdd_A";
	public static String strRMS_DownloadPngRecords= "Png_RecordS";
	
	public static String strRMS_skillData= "BAT_SK_DATA_A";
	public static String strRMS_coverIndex= "strRMS_coverIndexA";
	public static String strRMS_coverPng= "strRMS_coverPngA";
	public static String strRMS_blackHoleStudio= "strRMS_blackHoleStudio";
	public static String strRMS_EquipRgb = "strRMS_equip_rgb";
	
	//---------------------------------------------------------------------------
	//                <<颜色表 单色>>
	//---------------------------------------------------------------------------
	public static final int[][] Color_Type =
	{
		{0x606060, 0x141414, 0xFFF799, 0xEEA838},
      	{0xE1BB8C, 0xC4A275, 0xFEE3C5, 0x5E3F10},
        {0xFC9E84, 0xF75B46, 0xFFD5C5, 0xFF6E5A},
        {0xFF508C, 0xFF3264, 0xFFD5C5, 0xC2022F},
        {0x989898, 0x5F0535, 0xFFA0D8, 0x9F0261},	
        {0x393939, 0x88DB29, 0xA1FF00, 0x509A00},
        {0x223F5F, 0x6298FC, 0xCCD6FA, 0x1E52B5}
	};
  
	 /**
	  * A mutable colour field, read at run time rather than fixed where it is used.
	  */
	 public static int COLOR_WNDBK = 0x093135;

	 /**
	  * The same value as Color_Type[0][1]. The two lines below match Color_Type[0][2] and [0][3].
	  * These are separate fields, so editing the table row does not change them, and they do not
	  * change the table row.
	  */
	 public static int COLOR_Button_BK = 0x141414;
   
     public static int COLOR_Button_Focuse_OutOne = 0xfff799;
     public static int COLOR_Button_Focuse_BK = 0xeea838;
  
     /*  <<UI_01>>  */
     
     public static final byte TRANS_IMAGE_HEIGHT=5;
     /**
      * Two small byte values, 5 and 7, not chained to each other.
      */
     public static final byte TRANS_COLOR_PERENT=7;
  
      public static final char exampleChar = 'H';

  	 // EVENT 定义
   public static final byte EVENT_BT_SEL      = 0;
   /**
    * Chain of UI event codes from 0 to 7: BT_SEL 0, BT_CLICK 1, LIST_SEL 2, LIST_CLICK 3,
    * GRID_CLICK 4, GRID_SEL 5, TEXTEX_SEL 6 and TEXTEX_CLICK 7.
    */
   public static final byte EVENT_BT_CLICK    = EVENT_BT_SEL      + 1;
   public static final byte EVENT_LIST_SEL    = EVENT_BT_CLICK    + 1;
   public static final byte EVENT_LIST_CLICK  = EVENT_LIST_SEL    + 1;
   public static final byte EVENT_GRID_CLICK  = EVENT_LIST_CLICK  + 1;
   public static final byte EVENT_GRID_SEL    = EVENT_GRID_CLICK  + 1;
   public static final byte EVENT_TEXTEX_SEL  = EVENT_GRID_SEL    + 1;
   public static final byte EVENT_TEXTEX_CLICK= EVENT_TEXTEX_SEL  + 1;
    /**
     * Quick keys from 27 up: NUM0 27 through NUM9 36, then STAR 37.
     */
    public static final byte EVENT_QUICK_NUM0 = (byte)27;
    public static final byte EVENT_QUICK_NUM1 = EVENT_QUICK_NUM0  + 1;
    public static final byte EVENT_QUICK_NUM2 = EVENT_QUICK_NUM1  + 1;
    public static final byte EVENT_QUICK_NUM3 = EVENT_QUICK_NUM2  + 1;
    public static final byte EVENT_QUICK_NUM4 = EVENT_QUICK_NUM3  + 1;
    public static final byte EVENT_QUICK_NUM5 = EVENT_QUICK_NUM4  + 1;
    public static final byte EVENT_QUICK_NUM6 = EVENT_QUICK_NUM5  + 1;
    public static final byte EVENT_QUICK_NUM7 = EVENT_QUICK_NUM6  + 1; 
    public static final byte EVENT_QUICK_NUM8 = EVENT_QUICK_NUM7  + 1;
    public static final byte EVENT_QUICK_NUM9 = EVENT_QUICK_NUM8  + 1;
    public static final byte EVENT_QUICK_STAR = EVENT_QUICK_NUM9  + 1;
    /**
     * Defined as NUM9 + 2 rather than STAR + 1, but both give 38.
     */
    public static final byte EVENT_QUICK_PROUND = EVENT_QUICK_NUM9  + 2;
    /**
     * 19876543 is far outside the byte range, so it never equals any of the byte event codes
     * above.
     */
    public static final int EVENT_TS_LIST_SEL   = 19876543;
         
  /**
   * Low bits shared by all controls: 0x01, 0x04, 0x08 and 0x10, with 0x02 unused here.
   */
  public static final int MODE_TOUCH_SCREEN = 0x00000001;
  public static final int MODE_TEXT_CENTER = 0x00000004;
  public static final int MODE_TEXT_RIGHT = 0x00000008;
  public static final int MODE_RL_CTRL_TABCONTROL  = 0x00000010;   // 保留，表示Tab区Release之前完成捕获的控件
  public static final int MODE_RL_CTRL_TOP         = 0x00008000; //保留，表示在弹出窗前执行Release的TOP控件
  /**
   * 0x10 | 0x8000 = 0x8010 (32784), so it matches a value that has either bit set when tested with
   * &.
   */
  public static final int MODE_RL_CTRL_ALL_TOP     = MODE_RL_CTRL_TABCONTROL | MODE_RL_CTRL_TOP; //保留，表示在弹出窗前执行Release的TOP控件
  
  /**
   * Control-specific flags start at 0x20. The same bits 0x20 and 0x40 are reused by text, button,
   * string list, grid, border and image names below, so the number alone does not tell which of
   * these names was meant.
   */
  public static final byte MODE_TEXTEX_BKFILL = 0x00000020;	// 图片背景重复显示
  public static final byte MODE_NO_AUTO_SCROLL = 0x00000040;
  /**
   * 0x80 is 128, one past the byte maximum of 127, so flags from 0x80 upward are declared int
   * while 0x20 and 0x40 fit in byte.
   */
  public static final int MODE_TEXTEX_BK_TIP = 0x80;	//带箭头的提示框
  public static final int MODE_TEXTEX_Str_Scroll = 0x00000100;
  
  public static final byte MODE_BUTTON_BLACK   = 0x20; // 黑色字体直接边框显示在Button背景外
  public static final byte MODE_BUTTON_TIP   =0x40; // 按钮的TIP模式(只能选择，用于快捷栏的按钮显示模式)
  /**
   * Button flags continue with single bits 0x80, 0x100, 0x200 and 0x400 after 0x20 and 0x40, so
   * any of them can be OR-ed together without overlap.
   */
  public static final int MODE_BUTTON_CSHORTCUT  = 0x00000080; // 快捷键是控件
  public static final int MODE_BUTTON_IMAGE_RIGHT = 0x00000100;  //图片显示在右侧
  public static final int MODE_BUTTON_DRAW_RECT = 0x00000200; // 红色 椭圆显示
  public static final int MODE_BUTTON_NO_SHOW_TOUCH=0x00000400;
  public static final byte UI_STRINGLIST_LIST_BOX   = 0x00000020; 
  public static final byte MODE_LIST_IMG     = 0x00000040; 
  public static final int MODE_LIST_DRAW_BYFONTWIDTH   = 0x00000200; 
  /**
   * 128 is 0x80 and 256 is 0x100. UI_STRINGLIST_LIST_BOX above is 0x20, a different bit despite
   * the similar name.
   */
  public static final int STRINGLIST_LIST_BOX =128;
  public static final int STRINGLIST_LIST_TXTCOLOR =256;
    
    /**
     * Equal width and height of 20.
     */
    public static final byte GRIDWIDTH = 20;
    public static final byte GRIDHEIGHT= 20;

    public static final byte MODE_ROW_SELECT = 0x00000020;
    public static final byte GRID_MODE_SELECT= 0x00000040;
    /**
     * Grid flags use single bits 0x20 to 0x4000. MODE_BUTTON_GRID 2048 is 0x800 and MODE_GRID_DRAW
     * 4096 is 0x1000, written in decimal.
     */
    public static final int MODE_GRID_RETURN = 0x00000080;	// 搜索返回
    public static final int GRID_MODE_TABLE	 = 0x00000100;
    public static final int GRID_MODE_FILL_BOX   = 0x00000200;	// 覆盖层
  public static final int MODE_BUTTON_GRID =2048;
  public static final int MODE_GRID_DRAW=4096;
  public static final int MODE_GRID_PAGE = 0x00002000;
  public static final int MODE_GRID_TIP_RECT = 0x00004000;//图标按钮显示黑色边框
    
    public static final byte MODE_DRAW_LINE_BORDER = 0x00000020;
  public static final byte MODE_EDIT_PASSWORD = 0x00000040;  
/*   edit box type  */
  public static final byte INPUT_ANY = 0;
  /**
   * 0 and 2. INPUT_TXT_TYPE_ below uses a different scheme, with 1 for numeric, 2 for any and 4
   * for password, so the two groups cannot be swapped.
   */
  public static final byte INPUT_NUMBER = 2;
  /**
   * Window flags 0x800, 0x1000 and 0x200000. MODE_WND_SHOW_WINDOW has the same value as
   * MODE_GRID_DRAW, 4096.
   */
  public static final int MODE_WND_SHOW_FULL = 0x00200000;
public static final int MODE_WND_SHOW_WINDOW = 0x00001000;
public static final int MODE_WND_SHOW_CENTER = 0x00000800;

  /**
   * High bits 0x02000000 and 0x08000000, clear of the display bits above.
   */
  public static final int MODE_WND_ALIGN_LEFT_TOP = 0x02000000;
  public static final int MODE_WND_ALIGN_MODE_LEFT = 0x08000000;
  
  // Image EXEC FUNCTION DEFINE
  public static final byte MODE_IMG_WHOLE  = 0x00000020;
  /**
   * 0x20 and 0x40 again, the same bits as the text and button modes.
   */
  public static final byte MODE_IMG_SEPARATED  = 0x00000040;
  // Flip Definitions
  public static final byte FLIP_H_NONE   = 0;
  /**
   * Chain of seven orientation codes: NONE 0, POT180 1, H_MIRROR 2, V_MIRROR 3, H_MIRROR_TOT_270
   * 4, TOT_90 5 and TOT_270 6.
   */
  public static final byte FILP_V_POT180 = FLIP_H_NONE + 1;
  public static final byte FLIP_H_MIRROR = FILP_V_POT180 + 1;    
  public static final byte FLIP_V_MIRROR = FLIP_H_MIRROR + 1;    
 public static final int FLIP_H_MIRROR_TOT_270 = FLIP_V_MIRROR + 1;    
  /**
   * Built from an int constant, but assigning it to byte is allowed because the constant
   * expression, 5, fits in a byte.
   */
  public static final byte FLIP_H_TOT_90 = FLIP_H_MIRROR_TOT_270 + 1;    
  public static final byte FLIP_H_TOT_270 = FLIP_H_TOT_90 + 1;    
  
  //控件优化处理方式
  public static final int UI_OPTIMIZE_TOUCH_SCREEN_YES=4;//缓冲需要保留本控件的TOUCH事件
  public static final int UI_OPTIMIZE_VISIABLE_YES=8;//控件需要在返回前改为不可视
  
  /**
   * Aliases with the values 1 and 2 of FILP_V_POT180 and FLIP_H_MIRROR, so they follow any
   * renumbering of that chain.
   */
  public static final byte UI_IMAGE_BUTTON_BK_V_MIRROR   = FILP_V_POT180;//图片背景做上下镜像显示
  public static final byte UI_IMAGE_BUTTON_BK_H_MIRROR   = FLIP_H_MIRROR;//图片背景做左右镜像显示
  
//edit 特有mode
  public static final byte UI_EDIT_LINE_BORDER_YES=1;
  /**
   * Edit box bits 1, 2, 4 and 8. For example, a password box that takes only digits would combine
   * to 2 | 8 = 10.
   */
  public static final byte UI_EDIT_PASSWORD_YES=2;
  public static final byte UI_EDIT_CHARTYPE_ALL=4;//可以输入所有字符  慎开启 会造成 数字字母的瞬间切换
  public static final byte UI_EDIT_CHARTYPE_NUMBER=8;//可以输入数字
  
  /**
   * The four ASCII letters of each PNG chunk type read as one big-endian int, as the PNG format
   * stores them, so an int read from a chunk header can be compared directly against these values.
   */
  public static final int PNG_CHUNK_TYPE_IDAT = 1229209940;			// IDAT
  public static final int PNG_CHUNK_TYPE_IHDR = 1229472850;			// IHDR
  public static final int PNG_CHUNK_TYPE_TRNS = 1951551059;			// tRNS
  public static final int PNG_CHUNK_TYPE_PLTE = 1347179589;			// PLTE

  /**
   * Bits 1 and 2. Both set together give 3.
   */
  public static final byte SB_STATE_SCREENBASE_VISIBLE  = 1;  
  public static final byte SB_STATE_SCREENBASE_FOCUS	  = 2;
  
  /**
   * Bits 1, 2 and 4, stored as short.
   */
  public static final short INPUT_TXT_TYPE_NUMERIC  = 1;
  public static final short INPUT_TXT_TYPE_ANY      = 2;
  public static final short INPUT_TXT_TYPE_PASSWORD = 4;
  
  /**
   * Chain of 46 key indices. RIGHTSOFT 0, LEFTSOFT 1, LEFT 2, RIGHT 3, UP 4, DOWN 5, OK 6, STAR 7
   * and SHARP 8, then NUM0 9 to NUM9 18, A 19 to Z 44, and ESC 45. A digit d maps to KEY_NUM0 + d,
   * so 5 gives 14. KEY_VALUE holds 46 entries, the same count as these indices.
   */
  public static final byte KEY_RIGHTSOFT    = 0;    // soft keys
  public static final byte KEY_LEFTSOFT     = KEY_RIGHTSOFT + 1;
  public static final byte KEY_LEFT         = KEY_LEFTSOFT + 1;    // arrow keys
  public static final byte KEY_RIGHT        = KEY_LEFT + 1;
  public static final byte KEY_UP           = KEY_RIGHT + 1;
  public static final byte KEY_DOWN         = KEY_UP + 1;
  public static final byte KEY_OK           = KEY_DOWN + 1;    // central ok key
  public static final byte KEY_STAR         = KEY_OK + 1;    // keypad keys
  public static final byte KEY_SHARP        = KEY_STAR + 1;
  public static final byte KEY_NUM0         = KEY_SHARP + 1;
  public static final byte KEY_NUM1         = KEY_NUM0 + 1;
  public static final byte KEY_NUM2         = KEY_NUM1 + 1;
  public static final byte KEY_NUM3         = KEY_NUM2 + 1;
  public static final byte KEY_NUM4         = KEY_NUM3 + 1;
  public static final byte KEY_NUM5         = KEY_NUM4 + 1;
  public static final byte KEY_NUM6         = KEY_NUM5 + 1;
  public static final byte KEY_NUM7         = KEY_NUM6 + 1;
  public static final byte KEY_NUM8         = KEY_NUM7 + 1;
  public static final byte KEY_NUM9         = KEY_NUM8 + 1;
  
  /**
   * KEY_A = KEY_NUM9 + 1 = 19. Letter n of the alphabet, counting from 0, is 19 + n, so Z is 44.
   */
  public static final byte KEY_A            = KEY_NUM9 + 1;
  public static final byte KEY_B            = KEY_A + 1;
  public static final byte KEY_C            = KEY_B + 1;
  public static final byte KEY_D            = KEY_C + 1;
  public static final byte KEY_E            = KEY_D + 1;
  public static final byte KEY_F            = KEY_E + 1;
  public static final byte KEY_G            = KEY_F + 1;
  public static final byte KEY_H            = KEY_G + 1;
  public static final byte KEY_I            = KEY_H + 1;
  public static final byte KEY_J            = KEY_I + 1;
  public static final byte KEY_K            = KEY_J + 1;
  public static final byte KEY_L            = KEY_K + 1;
  public static final byte KEY_M            = KEY_L + 1;
  public static final byte KEY_N            = KEY_M + 1;
  public static final byte KEY_O            = KEY_N + 1;
  public static final byte KEY_P            = KEY_O + 1;
  public static final byte KEY_Q            = KEY_P + 1;
  public static final byte KEY_R            = KEY_Q + 1;
  public static final byte KEY_S            = KEY_R + 1;
  public static final byte KEY_T            = KEY_S + 1;
  public static final byte KEY_U            = KEY_T + 1;
  public static final byte KEY_V            = KEY_U + 1;
  public static final byte KEY_W            = KEY_V + 1;
  public static final byte KEY_X            = KEY_W + 1;
  public static final byte KEY_Y            = KEY_X + 1;
  public static final byte KEY_Z            = KEY_Y + 1;
  // back key
  public static final byte KEY_ESC        = KEY_Z + 1;
  /**
  * CREATE_MENU_ENVE 表示弹出窗口的激活 消息编号
  */
  public static final int CREATE_MENU_ENVE = 1789450000;
  /**
   * A mutable shared int starting at 0. It is not final, so it is read at run time and any class
   * can assign it.
   */
  public static int CREATE_MENU_WNDID = 0;
  
  /**
   * Values 10000000 apart, from 1930000000 to 1970000000. The top one is 177483647 below the int
   * maximum, 2147483647, so any offset added to it must stay under that or the sum wraps negative.
   */
  public static final int CREATE_BAG_ENVET = 1930000000;
  public static final int CREATE_BAG_PET = 1940000000;
  public static final int CREATE_BAG_PLAYER = 1950000000;
  public static final int CREATE_BAG_EVENT_SKILL = 1960000000;
  public static final int CREATE_BAG_OTHER = 1970000000;
  public static int CREATE_BAG_WNDID = 0;
  
    /**
     * Return ids from 1 up. Up to _10 the value is the suffix plus one (_10 is 11), and from _12
     * on the value equals the suffix. Together they cover 1 to 15 without a gap.
     */
    public static final byte MODE_EDITBOX_OK_RETURN   =1;
    public static final byte MODE_EDITBOX_OK_RETURN_1 =2;
    public static final byte MODE_EDITBOX_OK_RETURN_2 =3;
    public static final byte MODE_EDITBOX_OK_RETURN_3 =4;
    public static final byte MODE_EDITBOX_OK_RETURN_4 =5;
    public static final byte MODE_EDITBOX_OK_RETURN_5 =6;
    public static final byte MODE_EDITBOX_OK_RETURN_6 =7;
    public static final byte MODE_EDITBOX_OK_RETURN_7 =8;
    
    public static final byte MODE_EDITBOX_OK_RETURN_8 =9;
    public static final byte MODE_EDITBOX_OK_RETURN_9 =10;
    public static final byte MODE_EDITBOX_OK_RETURN_10 =11;
        public static final byte MODE_EDITBOX_OK_RETURN_12 =12;
    public static final byte MODE_EDITBOX_OK_RETURN_13 =13;
     public static final byte MODE_EDITBOX_OK_RETURN_14 =14;
       public static final byte MODE_EDITBOX_OK_RETURN_15 =15;
    /**
     * 0x65 is 101. The entries after it are 102, 103, 125, 126 and 127.
     */
    public static final byte MODE_EDITBOX_ABROGATE_RETURN =0x65;
    
        public static final byte MODE_EDITBOX_ABROGATE_RETURN_1 =0x66;
           public static final byte MODE_EDITBOX_DROP_RETURN =0x67;
    
           /**
            * The same value, 0x67 = 103, as MODE_EDITBOX_DROP_RETURN on the line above, so a
            * comparison with either name matches both.
            */
           public static final byte MODE_EDITBOX_UPDATE_RETURN =0x67;
    public static final byte MODE_EDITBOX_CHG_ROLE_RETURN =0x7D;	//变更角色名称的id值
    public static final byte MODE_EDITBOX_EIXT_GAME_RETURN =0x7E;	//退出游戏
    
    /**
     * 127 is the largest byte value, so this group cannot go higher while it stays byte-typed.
     */
    public static final byte MODE_EDITBOX_Mining_RETURN = 127;//采集编辑框返回ID	

	//messagebox return type define
	public static final short MODE_MSGBOX_TIME_CLOSE  =      16;
    /**
     * Message box flags 16 and 32, then TYPE1 to TYPE4 as 64, 64 << 1 = 128, 64 << 2 = 256 and 64
     * << 3 = 512. They are short because 128 and above do not fit a byte.
     */
    public static final short MODE_MSGBOX_CLICK_CLOSE =      32;
	public static final short MODE_MSGBOX_TYPE1 =            64; //点击返回1 黄色
    public static final short MODE_MSGBOX_TYPE2 =            MODE_MSGBOX_TYPE1 << 1;
    public static final short MODE_MSGBOX_TYPE3 =            MODE_MSGBOX_TYPE1 << 2;
    public static final short MODE_MSGBOX_TYPE4 =            MODE_MSGBOX_TYPE1 << 3;
    /**
     * NONE is -1 so it differs from both real values. Male is 1 and female is 0, so a zero default
     * reads as female, not as unset.
     */
    public static final byte GENDER_NONE   = -1;
    public static final byte GENDER_MALE   = 1;
    public static final byte GENDER_FEMALE = 0;
    
    public static final byte   MSG_STORE_MIN_COUNT    = 50;
    
    /**
     * A mutable int read at run time; it is not inlined like the final constants.
     */
    public static int ClientVec=250615;
   
   /**
    * In MIDP, Font face 0 is FACE_SYSTEM, style 0 is STYLE_PLAIN and size 8 is SIZE_SMALL. The
    * call runs when the class is initialized, so the first run-time read of any non-constant field
    * here needs the lcdui runtime.
    */
   public static final Font fontSmall = Font.getFont(0, 0, 8);
   /**
    * Declared after fontSmall, so the static initializer has already set the font when getHeight
    * is called. The final copy keeps the startup height, while m_FontHeight on the next line
    * starts equal and can be reassigned.
    */
   public static final int m_fontHeight = fontSmall.getHeight();
   public static       int m_FontHeight = fontSmall.getHeight();
   public static final int SHOW_TEAM_TOPNUM=1;
   
   /**
    * A mutable flag that starts false.
    */
   public static boolean S_SHOWOTHERTEAMLEADERMEMBERNUM = false;
   
   // Communication [Client <=> Server] Define
   public static final byte CONN_WAP = 1;	//1
   /**
    * WAP is 1 and PC is WAP + 1 = 2.
    */
   public static final byte CONN_PC  = CONN_WAP + 1;	//2
   
   public static final byte TILE_EXTRA_X = 16;
   public static final byte TILE_EXTRA_Y = 16;
   
   /**
    * 80 ms per frame gives 12.5 frames per second. MS_KEY_SPEED at 200 spans 2.5 such frames. Both
    * are mutable and read at run time.
    */
   public static int MS_PER_FRAME  = 80;	//80
   public static int MS_KEY_SPEED=200;
   
   /**
    * 2 and 6, in the same numbering as BATTLE_ mode values elsewhere, with nothing in between.
    */
   public static final byte BATTLE_MODE_PK =2;
   public static final byte BATTLE_TEAM_PK_RESURE =6;
   
   // 技能效果附加部分
   public static final short MSG_EFFECT_LIFE       = 22;
   public static final short MSG_EFFECT_LIFEMAX       = 23;
   public static final short MSG_EFFECT_MANA       = 31;
   public static final short MSG_EFFECT_MANAMAX    = 32;
   public static final short MSG_EFFECT_ANGERPOINT = 33;
   public static final short MSG_EFFECT_MSG     	= 36;
   
   public static final short MSG_EFFECT_MAGIC_COOL_DOWN = 37;
   
   public static final short MSG_EFFECT_BAOJI      = 38;
   public static final short MSG_EFFECT_ASSAULT    = 39;
   public static final short MSG_EFFECT_REPEL      = 40;
   public static final short MSG_EFFECT_BAOJIBATTER = 41;
   public static final short MSG_EFFECT_BATTER      = 42;
   public static final short MSG_EFFECT_PROTECTER   = 43; 	// 护盾
   public static final short MSG_EFFECT_SKILLSTATUS   = 50; // 技能状态
   
   public static final short MSG_EFFECT_SKILLREADY   = 52; // 准备技能ID
   public static final short MSG_EFFECT_SKILLAUTO    = 53; // 自动打架技能ID
   
   public static final short MSG_EFFECT_USELIFE    = 60;
   public static final short MSG_EFFECT_USEMANA    = 61;
   public static final short MSG_EFFECT_USEANGER   = 62;
   /**
    * Six consecutive codes, 70 to 75, so ACKBROAD0 + n gives the nth for n from 0 to 5.
    */
   public static final short MSG_EFFECT_ACKBROAD0  = 70;
   public static final short MSG_EFFECT_ACKBROAD1  = 71;
   public static final short MSG_EFFECT_ACKBROAD2  = 72;
   public static final short MSG_EFFECT_ACKBROAD3  = 73;
   public static final short MSG_EFFECT_ACKBROAD4  = 74;
   public static final short MSG_EFFECT_ACKBROAD5  = 75;
   
   // [SC=>CS] SHORTCUT
   public static final byte MSG_SHORTCUT_SET_OK    	= 0;
   public static final byte MSG_SHORTCUT_SEND      		= 1;				// [CS] 设定快捷物品或者技能
   public static final byte MSG_SHORTCUT_SET_OPEN     	= 2;		// [SC]通知打开
   public static final byte MSG_SHORTCUT_SET       		= 3;		// 快捷键设定ICON
   public static final byte MSG_SHORTCUT_INIT      		= 4;		// 初始化快捷键
   public static final byte MSG_SHORTCUT_BATTLE_SEND	= 6;				// [CS] 设定快捷物品或者技能
   public static final byte MSG_SHORTCUT_BATTLE_SET		= 7;
   public static final byte MSG_SHORTCUT_BATTLE_SET_OK	= 8;
   public static final byte MSG_SHORTCUT_BATTLE_INIT		= 9;		// 初始化快捷键
   
   public static final byte WASHPOINT_ACT_RANDOM_WASHPOINT=7;
   
   /**
    * Codes 3 to 5 and 10 to 14, with 11 unused.
    */
   public static final byte EUDEMONGRADE_COMPOSE_PREVIEW=3;//预览
   public static final byte EUDEMONGRADE_COMPOSE_START=4;//开始
   public static final byte EUDEMONGRADE_COMPOSE_SUCCESS=5;//提交成功
   public static final byte EUDEMONGRADE_UPCLASS_OK=10;//天赋刻印成功
   public static final byte EUDEMONGRADE_REQUPCLASS=12;//天赋刻印完成
   public static final byte EUDEMONGRADE_REQAPTTIP=13;//预览
   public static final byte EUDEMONGRADE_CHANGE_TALENT = 14;	// 变更天赋基础值
   
   /**
    * 1, 3 and 5. EXTRASHOPACT_BUY below is also 3, the same value as VIPSHOPACT_BUY.
    */
   public static final byte VIPSHOPACT_CLEAR=1;
   public static final byte VIPSHOPACT_BUY=3;
   public static final byte IPSHOPACT_SENDNPCID=5; 	//传送商店信息
   
   public static final byte EXTRASHOPACT_BUY=3;
   
   /**
    * Team sub-codes from 0 to 63, sparse. MSG_ITEM_OPEN_CLOSE, 62, sits inside this numbering
    * although its prefix differs.
    */
   public static final short MSG_TEAM_CREATE           = 0;
   public static final short MSG_TEAM_LEAVE            = 1;
   public static final short MSG_TEAM_INVITE           = 2;
   public static final short MSG_TEAM_INVITE_CLOSE     = 5;
   public static final short MSG_TEAM_REQUEST_JOIN     = 6;
   public static final short MSG_TEAM_APPLY_CLEAR      = 9;
   public static final short MSG_TEAM_QUIT             = 11;
   public static final short MSG_TEAM_KICKOUT          = 12;
   public static final short MSG_TEAM_AUTO_JOIN_OPEN   = 15;
   public static final short MSG_TEAM_AUTO_JOIN_CLOSE  = 16;
   public static final short MSG_TEAM_OPEN_WALK_WITH_LEADER    = 17;
   public static final short MSG_TEAM_CLOSE_WALK_WITH_LEADER   = 18;
   public static final short MSG_TEAM_PROMOTELEADER    = 34;
   public static final short MSG_TEAM_PROMOTELEADER_TO_CLIENT	= 35;
   public static final short MSG_TEAM_INVITE_TIME_OUT	= 38;
   public static final short MSG_TEAM_AUTOINVITE_SUCCESS= 41;
   public static final short MSG_TEAM_NEAR_TEAMS		= 50;
   public static final short MSG_TEAM_AUTO_JOIN			= 52;
   public static final short MSG_TEAM_OTHER_PROCESS		= 53;
   public static final short MSG_TEAM_JUMPTO_LEADER		=	54;
   public static final short MSG_TEAM_INVITE_SCRIPT		= 55;	// 邀请提示文本	
   public static final short MSG_TEAM_ASK_SCRIPT		= 56;	
   public static final short MSG_TEAM_INVITE_CLOSE_EX     = 57;
   public static final short MSG_TEAM_TEAM_MEMBERINFO    = 58;
   public static final short MSG_TEAM_INVITE_EX    		= 60;
   public static final short MSG_ITEM_OPEN_CLOSE   		= 62;
   public static final short MSG_TEAM_OTHER_TEAM_MEMBERINFO = 63;
   
   // 组织队伍
   public static final short MSG_TEAMMEMBER_ADDMEMBER  = 0;            // 0x00
   /**
    * 0 and 2, with 1 unused.
    */
   public static final short MSG_TEAMMEMBER_GETMEMBER  = 2; 
   
   /**
    * 30*1000 = 30000 and 70*1000 = 70000. Each product is computed as int and then widened to
    * long, which stays exact at these sizes.
    */
   public static final long AUTO_JOIN_TEAM_TIMES 	= 30*1000;
   public static final long AUTO_ASK_JOIN_TEAM_TIMES= 70*1000;
   
   /**
    * Bit flags. 0 has no bits, so x & EFFECT_NORMAL is always 0, and the normal case can only be
    * tested with equality. A team leader in PK would be 0x40 | 0x200000 | 0x1000000 = 0x1200040.
    */
   public static final int EFFECT_NORMAL 				= 0;// 正常
   public static final int EFFECT_DIE    				= 0x20;	// 死亡
   public static final int EFFECT_TEAMLEADER		   = 0x40;	// 队长
   public static final int EFFECT_DROP_RESOURCE		= 0x80;
   public static final int EFFECT_DISAPPEARING	            = 0x800;//在当前地图隐身
   public static final int EFFECT_FLYING_HORSE          = 0x2000;			//地飞效果
   /**
    * 0x20000000 is the highest bit used by this group, still below the sign bit of an int.
    */
   public static final int EFFECT_RUN_HORSE           = 0x20000000;//出跑效果
  
   public static final int EFFECT_BATTLE    			  = 0x20000;	// 战斗状态ICON
   public static final int EFFECT_RUNDART				   = 0x40000;	// 掉头ICON
   public static final int EFFECT_TEAM     			 = 0x200000;	// 组队状态
   public static final int EFFECT_BANISH				   = 0x400000;	// 逐出模式
   public static final int EFFECT_SHOW_BLOOD     		= 0x800000;// 金钢战名字显示
   public static final int EFFECT_PK     			  = 0x1000000;	// PK
   public static final int EFFECT_PKGAME_FIRST			   = 0x2000000;	// PK对战
   ///////////////////////////////////////////////////////////新队伍
   public static final long REFUSE_ASK_JOINTEAM_BREAK=60*1000;//拒绝加入队伍时间
   public static final int MAX_TEAMNUMBERS=9;	//队伍最大人数
   /**
    * Volatile, so a write by one thread is visible to other threads that read it afterwards. It
    * does not make a read followed by a write a single step.
    */
   public static volatile boolean autoAskingFlag=false;
   /**
    * The limits are 9 members and 7 nearby teams.
    */
   public static final int MAX_ASK_OTHERS_JOINTEAM_NUM=7;//组队面板最多附近队伍
   //日程安排 +++++++++++++++++++++++    
    public static final byte   MSG_CALENDAR_LIST_QUERY  =            0;     // 日程安排查询
    public static final byte   MSG_CALENDAR_LIST_GETONE =            1;   // 获得某天的日程安排
    public static final byte   MSG_TOMORROW_CALENDAR_LIST_QUERY =    2;   //查询明日的日程表
    public static final byte   MSG_TODAY_ACTIVE =                    3;
    public static final byte   MSG_EVENTS =                          4;
    public static final byte   MSG_CALENDAR_TIME =                         5;
    
    // File Command
    public static final byte   ACTION_SYNC_FILE		= 0;	// 同步文件列表
    public static final byte   ACTION_QUERY_DETAIL_FILEINFO	= 3;
    
    public static final byte	ACTION_FILEINFOEX			= 5;		// 增加客户端文件信息
    public static final byte	ACTION_QUERY_SAME_FILEINFO	= 7;	// 与客户相同
    
   // 行会操作
    
    public static final byte MSG_SYN_LEAVE             = 3;
    public static final byte MSG_SYN_KICKOUT           = 4;		// 逐出本行会
    public static final byte MSG_SYN_QUERY_NAME        = 5;
    public static final byte MSG_SYN_ALLY_CLEAR        = 7;
    public static final byte MSG_SYN_HOSTILE           = 8;	// 接收对抗行会
    public static final byte MSG_SYN_HOSTILE_CLEAR     = 9;
    public static final byte MSG_SYN_QUERY_INFO        = 11;////< 查询行会详细
    public static final byte MSG_SYN_QUERY_DEMISE      = 16;////< 查询传位
    public static final byte MSG_SYN_QUERY_ANNOUNCE    = 19;////< 查询行会公告
    public static final byte MSG_SYN_SET_ANNOUNCE      = 20;////< 提交行会公告
    public static final byte MSG_SYN_INVITE_REJECT     = 25;////< 拒绝邀请入会
    public static final byte MSG_SYN_JOIN_REJECT       = 26;////< 拒绝入会请求
    public static final byte MSG_SYN_JOIN_BY_ID        = 27;		// 邀请方 通过ID
    public static final byte MSG_SYN_JOIN_ACCEPT       = 28;		// 同意方 同意加入
    public static final byte MSG_SYN_INVITE_BY_ID      = 29;//// id申请将某人邀
    public static final byte MSG_SYN_INVITE_ACCEPT     = 30;//// 接受入会请求
    public static final byte MSG_SYN_QUERY_TENET       = 35;		// 查询行会宗旨
    public static final byte MSG_SYN_SET_TENET         = 36;		// 设置行会宗旨
    public static final byte MSG_SYN_QUERY_EVENT       = 37;		// 查询行会动态
    public static final byte MSG_SYN_ALLY_REQUEST      = 39;		// 请求盟
    public static final byte MSG_SYN_ALLY_ACCEPT       = 40;		// 接受盟
    public static final byte MSG_SYN_ALLY_REJECT       = 41;		// 拒绝盟
    public static final byte MSG_SYN_STORAGE_PERMISSION_QUERY= 43;		// 查询行会仓库权限
    public static final byte MSG_SYN_STORAGE_PERMISSION_SET	= 44;	// 设置门派仓库权限
    public static final byte MSG_SYN_SPECIAL_INFO_QUERY= 47;
    public static final byte MSG_SYN_CLEARACCPET= 49;
    
    public static final byte MSG_SYN_SETRANKUP= 50;	// 任免
    public static final byte MSG_SYN_SETRANKDOWN= 51;	// 免职
    public static final byte MSG_SYN_RANKMONEY=52;	// 发工资
    public static final byte MSG_SYN_QUERY_INFO_TWO        = 55;////< 查询行会详细
    
    /// 成员列表操作
    public static final byte SYN_NAMELIST_QUERY_ALL    = 1;	// 查询行会成员列表
   
    /**
     * 6 and 7, consecutive.
     */
    public static final byte SYNLISTSCRIPT_THISALL_QUERY   = 6;////< 所有行会列表
    public static final byte SYNLISTSCRIPT_INVITESYN  = 7;////< 邀请此行会
    
    /**
     * 1 and 3, with 2 unused.
     */
    public static final byte SYNMEMBER_LIST_QUERY = 1;	// 行会申请列表
    public static final byte SYNMEMBER_WAGE_QUERY = 3;	// 查工资
    
    /**
     * Ranks 0, 1, 4 and 9. 0 is the rank named out.
     */
    public static final byte SYN_RANK_OUT             = 0;    // 无  解散
    public static final byte SYN_RANK_PRESIDENT       = 1;    // 行会帮主
    public static final byte SYN_RANK_PRESIDENT_VICE_LADY = 4;    // 行会  夫人/军师/佬
    public static final byte SYN_RANK_PROBATION       = 9;
   
    /**
     * Codes 1, 4, 7 to 9, 16, 26 to 29, 31, 33 and 34.
     */
    public static final byte TUTOR_ACT_TEACH_INVITE       = 1;    // 请求    发  /1 邀请
    public static final byte TUTOR_ACT_TEACH_JOIN         = 4;    // 请求    发  /4 接受 拜师或收徒
    public static final byte TUTOR_ACT_TEACH_BREAK        = 7;    // 请求    发  /7 逐出师门
    public static final byte TUTOR_ACT_BREAK              = 8;    // 请求    发  /8 师门解除
    
    public static final byte TUROR_ACT_OPEN_STATE         = 9; // 师门列表信息
    
    public static final byte TUTOR_ACT_PICKUP_CONTRIBUTIONS=  16;    // 领取师门贡献
    
    public static final byte TUTOR_ACT_INLEARN=               26;    // 进入学习
    public static final byte TUTOR_ACT_QUESTLEARN=            27;    // 学习任务
    public static final byte TUTOR_ACT_QUESTTEACH=            28;    // 教学任务
    public static final byte TUTOR_ACT_TEACHLIGHT=            29;    // 教学灵光
    public static final byte TUTOR_ACT_BREAKEX=               31;

    public static final byte TUTOR_ACT_SELFINFO=             33;
    public static final byte TUTOR_ACT_PLAYE_EFFECT=             34;
  
   /**
    * Width 73 and height 64, as short.
    */
   public static final short MINI_MAP_Width=    73;        // 小地图宽。
   public static final short MINI_MAP_Height=    64;        // 小地图高。
    
   /**
    * 0, 2 and 3, with 1 unused.
    */
   public static final byte AUTO_FIND_ROAD_QUERY_POSITION= 	0;
   public static final byte AUTO_FIND_ROAD_SEND_DATA= 	2;
   public static final byte AUTO_FIND_ROAD_ARRIVE_NODE= 	3;
   
   /**
    * Five consecutive codes, 1 to 5.
    */
   public static final byte EMONEYEXCHANGEACTION_BUY= 1;	// 购买
   public static final byte EMONEYEXCHANGEACTION_SALE= 2;	// 出售
   public static final byte EMONEYEXCHANGEACTION_UNWANT= 3;	// 取消
   public static final byte EMONEYEXCHANGEACTION_OPEN_BUY= 4;	// 打开购买界面
   public static final byte EMONEYEXCHANGEACTION_OPEN_QUERY= 5;	// 打开查询界面
   
   /**
    * 0 and 2, with 1 unused.
    */
   public static final byte ACTION_NORMAL	= 0;
   
   public static final byte ACTION_TRYGAME	= 2;    // 免费试玩
   
   public static final byte REGISTER_STATUS_BYTE = 0;
   
   public static final byte ACT_QUERY_RANK = 1;
   ///////////////////////战门////////////////////////////////////////////////////////////////////////
   public static final byte ACTION_WAR_QUERYBATTLE			= 0x04;
   public static final byte MSG_SYNDICATE_WAR_SIGNUP_LIST	= 0x05;	// 报名列表
   public static final byte MSG_SYNDICATE_WAR_PVP_LIST		= 0x06;	// PVP列表
   
   // 城战斗相关
   public static final byte CITYMSG_CITYLIST_QUERY            = 1;    //  城池列表
   public static final byte CITYMSG_CITYDETAILS_QUERY         = 2;    // 查询城池详细
   public static final byte CITYMSG_CITYWAR_INVITE_SYN        = 11;   // 邀
   public static final byte CITYMSG_CITYWAR_SEND_RWARD        = 14;   // 战争发奖
   public static final byte CITYMSG_CITYWAR_DEGREE        = 15;   // 战斗度
   
   public static final byte FRIENDWND_INT_WNDTYPE = 0;
   
   /**
    * Five slots, 0 to 4.
    */
   public static final byte CURRMAP_BYTE_MAPOBJ = 0;
   public static final byte CURRMAP_BYTE_Wnd_Type = 1;
   
   public static final byte CURRMAP_BYTE_Draw_Obj = 2;
   public static final byte CURRMAP_BYTE_Draw_Obj_Data = 3;
   public static final byte CURRMAP_BYTE_Draw_Obj_Translate = 4;
   
   /**
    * 0 and 1, the same values as CURRMAP_BYTE_MAPOBJ and CURRMAP_BYTE_Wnd_Type above.
    */
   public static final byte CURRMAP_BYTE_LOOK = 0;
   public static final byte CURRMAP_BYTE_Set_Map  = 1;
   
   // 成就
   public static final byte STATUSEXACT_DEL     = 0x4;
  // 成就信息处理 processAchievement
   public static final byte ACHIEVEMENT_VIEW_GENERAL_INFO = 0x01;		// 查看总概况
   /**
    * Six consecutive codes from 0x01 to 0x06.
    */
   public static final byte ACHIEVEMENT_VIEW_STATISTICS_INFO = 0x02;	// 查看统计信息
   public static final byte ACHIEVEMENT_VIEW_TYPE_INFO = 0x03;		// 查看类型信息
   public static final byte ACHIEVEMENT_VIEW_ACH_DAILY = 0x04;			// 查看成就信息
   public static final byte ACHIEVEMENT_RECEIVE_AWARD = 0x05;			// 领取奖励
   public static final byte ACHIEVEMENT_RECEIVE_ACHIEVEMENT = 0x06;	// 领取成就
   
   /**
    * Five consecutive codes from 0x01 to 0x05.
    */
   public static final byte TITLE_VIEW_DRAMA = 0x01;		// 剧情
   public static final byte TITLE_VIEW_ACHIEVEMENT	= 0x02;	// 成就
   public static final byte TITLE_VIEW_SPECIAL	 		= 0x03;	// 特殊
   public static final byte TITLE_SET_DISPLAY = 0x04;		// 佩戴称号
   public static final byte TITLE_SET_HIDE = 0x05;			// 取消称号
   // 安全码模式
   public static final byte MSG_SAFEKEY_CREATE= 0x01;	// 安全码创建
   /**
    * With CREATE at 0x01, the codes are 1 and 3 to 7. 2 is unused.
    */
   public static final byte MSG_SAFEKEY_OPEN= 0x03;	// 安全码打开
   public static final byte MSG_SAFEKEY_MODIFY= 0x04;//安全码修改
   public static final byte MSG_SAFEKEY_MODIFYEX= 0x05;//安全码修改
   public static final byte MSG_SAFEKEY_RESET= 0x06;//安全码重置
   public static final byte MSG_SAFEKEY_CHECK_NEW= 0x07;
   
   // 行会
   public static final byte SYN_TITLE_OPEN=0x01;//打开界面
   /**
    * With OPEN at 0x01, the codes run 1 to 4 without a gap.
    */
   public static final byte SYN_TITLE_AWARD=0x02;//行会称号授予
   public static final byte SYN_TITLE_REVOKED=0x03;//行会称号取消
   public static final byte SYN_TITLE_AWARD_SYN_MEMBER=0x04;//查询帮助成员的称号数量
   
   // 宠物建筑/庄园消息标识符号
   public static final byte ACT_MAKEEUDBUILD_NONE=		0x00;	//未知协议
   /**
    * With NONE at 0x00, the codes are 0 to 9 and then 0x0B to 0x0E. 0x0A (10) is unused.
    */
   public static final byte ACT_MAKEEUDBUILD_MAKEBYTYPE=0x01;	//安装建筑物
   public static final byte ACT_MAKEEUDBUILD_UPLEVEL=	 0x02;	//建筑物升级
   public static final byte ACT_EUDEMON_UNLEARN_TALENTEX=0x03;	//天赋刷新
   public static final byte ACT_MAKEEUDBUILD_MAKEBYTYPEEX=0x04;	//安装建筑物ex
   public static final byte ACT_MAKEEUDBUILD_DELMAKEBYTYPE=0x05;	//删除建筑物
   public static final byte ACT_MAKEEUDBUILD_SUB_BASE=			0x06;	//础建筑物
   public static final byte ACT_MAKEEUDBUILD_SUB_ADORN1=		0x07;	//饰品
   public static final byte ACT_MAKEEUDBUILD_SUB_ADORN2=		0x08;	//饰品1
   public static final byte ACT_MAKEEUDBUILD_SUB_ADORN3=		0x09;	//饰品2
   public static final byte ACT_MAKEEUDBUILD_CLICK_MANOR=		0x0B;	//点击进入庄园
   
   public static final byte ACT_MAKEEUDBUILD_OPENING_MANOR=0x0C;	//开启自己庄园
   public static final byte ACT_MAKEEUDBUILD_INTO_MANOR=	0x0D;	//点击进入庄园
   public static final byte ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST=0x0E;	//查看我的好友列表
   
   public static final byte ACTION_NPC_TALK          =1;

   /**
    * Chain from NONE 0 to 8. Each add code is odd and its matching subtract code is one higher:
    * money 1/2, exp 3/4, GOD 5/6 and GUN 7/8.
    */
   public static final byte REWARD_NONE           = 0;
   public static final byte REWARD_ADDMONEY       = REWARD_NONE + 1;
   public static final byte REWARD_DECMONEY       = REWARD_ADDMONEY + 1;
   public static final byte REWARD_ADDEXP         = REWARD_DECMONEY + 1;
   public static final byte REWARD_DECEXP         = REWARD_ADDEXP + 1;
   public static final byte REWARD_ADDGOD         = REWARD_DECEXP + 1;
   public static final byte REWARD_DECGOD         = REWARD_ADDGOD + 1;
   public static final byte REWARD_ADDGUN         = REWARD_DECGOD + 1;
   public static final byte REWARD_DECGUN         = REWARD_ADDGUN + 1;
   
   /**
    * A single byte value of 23.
    */
   public static final byte LENGTH_EXPRESSION_IMG         = 23;
   
   /**
    * Four consecutive codes, 0 to 3.
    */
   public static final byte LOGINGAME_ACT_LOGIN			= 0;
   public static final byte LOGINGAME_ACT_DEL			= 1;
   public static final byte LOGINGAME_ACT_LOGOUT		= 2;
   public static final byte LOGINGAME_ACT_CHOOSEROLE	= 3;
   
   /**
    * Four consecutive codes from 0x03 to 0x06.
    */
   public static final byte WORLDMAPACT_QUERY_GROUP_MAP	= 0x03;	// 打开副本地图
   public static final byte WORLDMAPACT_QUERY_DRESS_MAP	= 0x04;	// 打开副本地图
   public static final byte WORLDMAPACT_QUERY_GROUP_LUA	= 0x05;	// 通知进入副本
   public static final byte WORLDMAPACT_QUERY_GROUPOK	= 0x06;	// 通知进入副本上传数据
	
}
