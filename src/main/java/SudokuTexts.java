/**
 * Static text and number tables for a Sudoku game, with no methods: other classes read these
 * arrays by index. Many strings use '|' to split a title from body lines or to break a message
 * into lines, so readers must split on it before drawing.
 */
public final class SudokuTexts {
    /**
     * Index 0 tells the player that the confirm key skips; index 1 asks whether to turn sound on.
     */
    static final String[] soundPrompts = {"按确认键跳过", "来点儿响声？"};
    
    /**
     * Each entry starts with a title in 《》 brackets, then '|' and body lines.
     */
    static final String[] helpEntries = {
        "《积分规则》|您完成游戏的时间越少，积分就越高。称号和等级会随着积分的增加而水涨船高。",
        "《游戏介绍》|“数字旋疯数独”游戏，表面上看都是数字，实际上和数学无关，考验的是您的逻辑推理能力，数字旋疯让您随时随地玩转“数独”。",
        "《玩法说明》|《数字旋疯》游戏的规则很简单：|1 数字1～9填满空格|2 每一行不能有重复的数字|3 每一列不能有重复的数字|4 每个小九宫格不能有重复的数字。",
        "《按键信息》|左软键：游戏菜单键|导航方向键：控制方框的上下左右的移动|导航中间键：删除所填的实际数字|数字键0：钢笔模式与铅笔模式的切换。钢笔用于填写实际数字，铅笔可以填写思考过程中的待定数字。|数字键1～9：在钢笔模式下，按数字键在空格内填上对应的实际数字。在铅笔模式下，添上或者删除待定数字。",
        "《关于》|示例软件公司代理发行|客服电话|000－00000000|客服邮箱：|service@publisher.example."
    };

    /**
     * Entries 12 and 13 are the two halves of one sentence, joined around the current score. Entry
     * 6 repeats entry 5 after an error line. Entries 7 to 10 are unlock prompts, one per
     * difficulty.
     */
    static final String[] dialogMessages = {
        "为朋友两肋插刀，为积分插朋友两刀～《立即疯》独家推出“把他搞疯”的免费整蛊功能50次!爱他，让他发狂；恨他，让他发疯。|整蛊函将分两条短信发送，对方将收到您的推荐，还会收到免费下载《立即疯》的链接。|每整蛊一次您的积分都会增加100分哦！赶快损人利己吧！（按*键删除）",
        "想知道别人的疯狂指数？查看一下积分排名吧！1.5元/次(不含通信资费)。",
        "是不是接近崩溃？？来一针镇静剂吧，游戏将会自动用正确答案替换您已填写的数字并增加9个提示，让您清醒一下，继续疯狂，试试吧，1.5元/次(不含通信资费)。",
        "无保存记录！",
        "关卡已保存！",
        "数字键输入您想进入的关卡，共250关，按*键删除。",
        "输入错误，请重新输入。|数字键输入您想进入的关卡，共250关，按*键删除。",
        "当前关卡需要解锁。|这一关不过是试试深浅，你怎么可能满足于此？50关，1.5元(不含通信资费)。",
        "当前关卡需要解锁。|大疯的确难了一点，可是你披荆斩棘的雄心才刚刚燃起吧！25关，1.5元(不含通信资费)。",
        "当前关卡需要解锁。|如果过了狂疯这一关，证明你的资质已经是中人之上，向人上之人挑战吧！10关，1.5元(不含通信资费)。",
        "当前关卡需要解锁。|龙卷疯是至高境界。过关成功意味着你几乎天下无敌啦！5关，1.5元(不含通信资费)。",
        "继续游戏？",
        "您要上传当前积分“",
        "”参加积分有奖排名吗？排名靠前的玩家将有机会参与各种活动，并有机会获取神秘奖励，积分越高，等级越高，称号也会更加疯狂～！疯中之尊“珠穆朗玛疯”等你来拿！1.5元/次(不含通信资费)。"
    };
    
    /**
     * Picks the entry in tipTexts. Nothing here bounds it, so it must stay between 0 and 4.
     */
    static int tipIndex = 0;

    static final String[] tipTexts = {
        "每一横行和每一纵行不能有重复数字，每个小9宫格也不能有重复数字。",
        "按0键可以切换钢笔和铅笔。",
        "按数字键可以填写或删除对应空格的数字。",
        "时间越少，积分越高。",
        "等级（太阳，星星，月亮）和称号也会随着积分的增加而提升。"
    };

    // Time limit texts for the difficulty levels
    static final String[] timeLimitTexts = {
        "微疯应在10分钟内完成。",
        "大疯应在20分钟内完成。",
        "狂疯应在30分钟内完成。",
        "龙卷疯须40分钟内完成。"
    };

    /**
     * Index 0 is the game introduction; index 1 warns that the scoring time is nearly up.
     */
    static final String[] gameIntro = {
        "这是一款风靡千年，让世界各地的人为之疯狂的数独游戏，只要您在规定时间内过关成功，就会获得相应的积分，比拼“疯”度，积分越高，等级和称号也会越高！",
        "积分时间快到，加油。"
    };

    /**
     * Six rows of four shorts each.
     */
    public static short[][] softKeyRegions = {
        {0, 18, 31, 18},
        {0, 0, 31, 18},
        {3, 37, 14, 18},
        {18, 37, 18, 18},
        {31, 0, 31, 18},
        {31, 18, 31, 18}
    };

    static {
        // Unused status messages built during class initialization
        String[] statusMessages = {"等待玩家操作。", "等待玩家操作。",
                "信息发送中，请稍候。",
                "恭喜，信息成功发送。",
                "提醒，信息发送失败。"};
    }

    /**
     * Entries 11 and 12 are the off and on sound toggle hints. Entries 17 to 20 name four levels,
     * matching the four rows of timeLimitTexts.
     */
    public static final String[] menuLabels = {
        "码数字喽",
        "接着玩儿",
        "响声儿",
        "帮点小忙儿",
        "我的疯狂指数",
        "立即疯俱乐部",
        "爱恨都告诉他",
        "更新更多更炫",
        "不想玩啦",
        "练练手",
        "进入游戏",
        "左右键关闭",
        "左右键开启",
        "游戏简介",
        "玩法说明",
        "按键信息",
        "关于",
        "初级",
        "中级",
        "高级",
        "专家级",
        "查看网络排名",
        "下载资源",
        "输入昵称",
        "保存关卡",
        "选择关卡",
        "积分规则"
    };

    /**
     * Not final, so it can be replaced at runtime.
     */
    static String siteUrl = "http://wap.game.example";
    
    /**
     * Strictly ascending from 0, so any non-negative score has exactly one highest threshold not
     * above it. For 1000 that is 600, at index 2.
     */
    static int[] scoreThresholds = {
        0,
        300,
        600,
        1200,
        1800,
        2700,
        3600,
        4800,
        6000,
        7500,
        9000,
        10800,
        12600,
        14700,
        16800,
        19200,
        21600,
        24300,
        27000,
        30000,
        33000,
        36300,
        39600,
        43200,
        46800,
        50700,
        54600,
        60000
    };
    
    /**
     * Each value is 24-bit RGB with no alpha byte. All four rows are identical, so the selected
     * row gives the same colours.
     */
    public static final int[][] colorPalette = {
        {0xFFFFFF, 0xD4FCB4, 0xF7F3B3, 0x898989},
        {0xFFFFFF, 0xD4FCB4, 0xF7F3B3, 0x898989},
        {0xFFFFFF, 0xD4FCB4, 0xF7F3B3, 0x898989},
        {0xFFFFFF, 0xD4FCB4, 0xF7F3B3, 0x898989},
    };
    
    
}
