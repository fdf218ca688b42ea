/**
 * Holds a tree of correct answers as parallel arrays indexed by node id, with the current node,
 * node count and capacity taken from Ctreedata through get_nowid, get_used and get_size. Answer
 * nodes carry the expected text, matching flags and points, while nodes made by add_child carry
 * only an ordering and a combination rule. Judgments are written per node, and get_point turns the
 * points of nodes judged right into a percentage.
 */
public class Crightans extends Ctreedata {
    public final static int ANS_NONE = -1;
    public final static int ANS_ERROR = 0;
    public final static int ANS_RIGHT = 1;
    public final static int ANS_MATCH = 2;
    public final static int ANS_NOMATCH = 3;

    public final static int ORDER_NORMAL = 1;
    public final static int ORDER_RANDOM = 2;
    public final static int COND_INDEPENDENT = 1;
    public final static int COND_PERFECT = 2;

    // 関連メンバ
    private String[] m_rans = new String[get_size()];
    private String[] m_match = new String[get_size()];
    private int[] m_regex = new int[get_size()];
    private int[] m_correct = new int[get_size()];
    private int[] m_none = new int[get_size()];
    private int[] m_judge = new int[get_size()];
    private int[] m_rorder = new int[get_size()];
    private int[] m_rcond = new int[get_size()];
    private int[] m_pt = new int[get_size()];

    public Crightans(int size) {
        super(size);
        // Node 0 starts with normal order and independent combination before any node is added.
        m_rorder[0] = ORDER_NORMAL;
        m_rcond[0] = COND_INDEPENDENT;
    }

    /**
     * Right, error and no-match results each map to a one-character mark; any other value gives
     * "".
     */
    public static String trans_judge_sym(int src) {
        String str = "";
        switch (src) {
        case ANS_RIGHT:
            str = "\u25cb";
            break;
        case ANS_ERROR:
            str = "\u00d7";
            break;
        case ANS_NOMATCH:
            str = "\uff0d";
            break;
        }
        return str;
    }

    /* 処理関数群 */
    /* 問題木構成 */

    // ノードを追加する
    public void add_node(String ans, String match, int none, int correct,
                         int regex, int point) {
        // The base class selects the new node first, so every write below goes to it.
        super.add_node();
        m_rans[get_nowid()] = ans;
        m_match[get_nowid()] = match;
        m_none[get_nowid()] = none;
        m_correct[get_nowid()] = correct;
        m_regex[get_nowid()] = regex;
        m_judge[get_nowid()] = ANS_ERROR;
        m_rorder[get_nowid()] = 0;
        m_rcond[get_nowid()] = 0;
        m_pt[get_nowid()] = point;
    }

    // 子ノードを追加する
    public void add_child(int order, int cond) {
        // Reuses add_node, then overwrites its fields: the node has no answer, is judged ANS_NONE,
        // and carries 0 points, so it adds nothing to get_maxpoint.
        add_node(null, null, 0, 0, 0, -1);
        m_rans[get_nowid()] = null;
        m_match[get_nowid()] = null;
        m_none[get_nowid()] = 0;
        m_regex[get_nowid()] = 0;
        m_correct[get_nowid()] = 0;
        m_judge[get_nowid()] = ANS_NONE;
        m_rorder[get_nowid()] = order;
        m_rcond[get_nowid()] = cond;
        m_pt[get_nowid()] = 0;
        // The base class add_child runs only after every field has been written at get_nowid().
        super.add_child();
    }

    // 現ノードの提示順序と条件結合を書き込む
    public void write_markinf(int order, int cond) {
        m_rorder[get_nowid()] = order;
        m_rcond[get_nowid()] = cond;
    }

    /* 結果判定書き込み */
    // チェック結果を入力する
    public void write_result(int judge) {
        m_judge[get_nowid()] = judge;
    }

    // 解答格納を初期化する
    public void init_mark() {
        int num = 0;
        int used = get_used();
        for (num = 0; num < used; num++) {
            // Clears judgments for all used nodes, so that only results written afterwards count
            // in get_point.
            m_judge[num] = ANS_NONE;
        }
    }

    /* 参照関数群 */
    public String get_rightans() {
        return m_rans[get_nowid()];
    }

    public String get_match() {
        return m_match[get_nowid()];
    }

    public int get_regex() {
        return m_regex[get_nowid()];
    }

    public int get_correct() {
        return m_correct[get_nowid()];
    }

    public int get_none() {
        return m_none[get_nowid()];
    }

    public int get_result() {
        return m_judge[get_nowid()];
    }

    public int get_rorder() {
        return m_rorder[get_nowid()];
    }

    public int get_rcond() {
        return m_rcond[get_nowid()];
    }

    public int get_maxpoint() {
        int point = 0;
        int used = get_used();
        for (int i = 0; i < used; i++) {
            point = point + m_pt[i];
        }
        return point;
    }

    public int get_point() {
        int point = 0;
        // If no nodes carry points, maxpoint and point are both 0 and the equality branch returns
        // 100 before any division.
        int maxpoint = get_maxpoint();
        int used = get_used();
        for (int i = 0; i < used; i++) {
            if (m_judge[i] == ANS_RIGHT)
                point = point + m_pt[i];
        }

        if (maxpoint == point)
            point = 100;
        else
            point = point * 100 / maxpoint;
        return point;
    }

    public String get_debinf() {
        String str = "\uff0d正解ツリー\uff0d\n";
        for (int i = 0; i < get_used(); i++) {
            str = str + i + "\t" + get_deb(i) + "\t正"
                    + m_rans[i] + "\t判" + m_judge[i] + "\t順"
                    + m_rorder[i] + "\t条件" + m_rcond[i] + "\t点"
                    + m_pt[i] + "\n";
        }
        return str;
    }

}
