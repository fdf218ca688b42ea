/*
 * Parses a question-set XML document with SAX and keeps the latest value of each part in fields.
 * startElement pushes each element name onto m_ele and resets the fields tied to a new body,
 * header or answer block. characters appends text to the field chosen by the current element or
 * its parent. endElement counts items and header entries and then pops the stack. Section
 * numbering follows question_body nesting through a Csecnum, and the protected getters return this
 * state as it stands when called, so their values change as parsing moves on.
 */
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Cqxmlparse extends DefaultHandler {
    /**
     * Bounds how deeply elements can nest, since m_ele is indexed by m_elevel.
     */
    private final int MAX_ELE_DEPTH = 100;
    private final int MAX_INF = 30;
    private final int MAX_ITEM = 30;

    Csecnum m_secnum = new Csecnum();
    /**
     * Slots are addressed by the *_LANG constants below, all smaller than MAX_INF.
     */
    private String[] m_data = new String[MAX_INF]; // 付加データ
    /**
     * Index constants into m_data, each holding the xml:lang value of one element kind.
     */
    public static final int DOCUMENT_LANG = 11;
    public static final int HEADLINE_LANG = 20;
    public static final int TEXT_LANG = 21;
    public static final int EXPLANATION_LANG = 22;
    public static final int ANSRIGHT_LANG = 23;
    public static final int LABEL_LANG = 24;
    public static final int BACKLAB_LANG = 25;

    /**
     * Index of the current element in m_ele; -1 outside the root, so that get_ele returns ""
     * there.
     */
    private int m_elevel; // 現在の要素の階層数
    private String[] m_ele = new String[MAX_ELE_DEPTH]; // 現在の要素の掘る順
    private String[] m_inf = new String[MAX_INF]; // 要素付加情報
    private String[] m_inftag = new String[MAX_INF]; // 付加情報のタグの値
    private int m_infnum; // 現在の付加情報の数

    private int m_timelimit; // 制限時間
    private String m_qhl; // 見出し文
    private String m_qt; // 問題文

    private String m_exp;
    private String m_ilabel;
    private String m_ibacklabel;
    private int m_itype;
    /**
     * Items are terminated by a null written when ans_select ends; with 30 items the null lands in
     * slot 30.
     */
    private String[] m_iitem = new String[MAX_ITEM + 1]; // 終端のnullの分を含む
    private int m_itemnum;

    private String m_ians;
    private String m_match;
    private int m_regex;
    private int m_correct;
    private int m_none;
    private int m_pt;
    private int m_rorder;
    private int m_rcond;

    /* 初期化 */
    public Cqxmlparse() {
        // Filling every slot with "" lets get_str return an empty string, not null, for slots
        // never set.
        for (int i = 0; i < MAX_INF; i++)
            m_data[i] = "";
    }

    /* テスト用メイン関数 */
    public static void main(String[] args) {
        SAXParserFactory spfactory = SAXParserFactory.newInstance();
        try {
            SAXParser parser = spfactory.newSAXParser();
            // Runs the handler over a fixed local file; any parse or handler exception is only
            // printed.
            parser.parse("helloworld.xml", new Cqxmlparse());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 以下、xmlのSAX解析関数群 */
    public void startDocument() {
        // Starting at -1 makes the root element index 0 after its increment in startElement.
        m_elevel = -1;
        m_secnum.move_start();
        m_qhl = ""; // 見出しの初期化
        m_qt = ""; // 問題文の初期化
        m_exp = ""; // 解説の初期化
        // Default language; a question_set element overrides it, with "" when it has no xml:lang.
        m_data[DOCUMENT_LANG] = "ja";
    }

    public void startElement(String ns, String lname, String qname,
                             Attributes attrs) {
        // Pushes first, so inside the branches below get_ele(0) is this element and get_ele(1) its
        // parent.
        m_elevel++;
        m_ele[m_elevel] = qname;
        // Each body enters one section level deeper and starts its headline and text empty.
        if (qname.equals("question_body")) { // 本文セクションなら見出し表記をカット
            m_secnum.move_down(); // 一つ下の階層に下がる部分
            m_qhl = "";
            m_qt = "";
        } else if (qname.equals("question_set_header")
                || qname.equals("question_header")
                || qname.equals("question_body_header")) {
            // ヘッダ開始時に付加情報の数をリセット
            m_infnum = 0;
        } else if (get_ele(1).equals("question_set_header")
                || get_ele(1).equals("question_header")
                || get_ele(1).equals("question_body_header")) {
            // Any element directly under one of the three headers opens a new tag/value slot at
            // m_infnum; the header start reset m_infnum to 0, and endElement advances it.
            m_inftag[m_infnum] = qname;
            m_inf[m_infnum] = "";
        } else if (qname.equals("ans_text")
                || qname.equals("ans_select")) { // 回答入力タイプ初期化
            m_ilabel = "";
            m_ibacklabel = "";
            // A null in slot 0 marks the item list as empty until ans_item elements fill it.
            m_iitem[0] = null;
            m_itemnum = 0;
            m_ians = "";
            m_match = "";
            m_regex = 0;
            m_correct = 0;
            m_none = 0;
            m_pt = 0;
        } else if (qname.equals("ans_item")) { // 項目の文字列初期化
            // Starts the current item as "" so that characters can append to it.
            m_iitem[m_itemnum] = "";
        } else if (qname.equals("answer")) { // 正解始まり初期化
            // Defaults that ans_order and ans_cond text may later replace.
            m_rorder = Crightans.ORDER_NORMAL;
            m_rcond = Crightans.COND_INDEPENDENT;
        } else if (qname.equals("ans_match")) {
            // A missing attribute counts as 0; a non-numeric value throws NumberFormatException.
            m_none = trans_null_int(attrs.getValue("none"));
            m_regex = trans_null_int(attrs.getValue("regex"));
            m_correct = trans_null_int(attrs.getValue("correct"));
        } else if (qname.equals("question_headline")) {
            m_data[HEADLINE_LANG] = trans_null_str(attrs
                    .getValue("xml:lang"));
        } else if (qname.equals("question_text")) {
            m_data[TEXT_LANG] = trans_null_str(attrs.getValue("xml:lang"));
        } else if (qname.equals("explanation")) {
            // Only explanation text is cleared per element; headline and text are cleared at
            // question_body.
            m_exp = "";
            m_data[EXPLANATION_LANG] = trans_null_str(attrs
                    .getValue("xml:lang"));
        } else if (qname.equals("ans_right")) {
            m_data[ANSRIGHT_LANG] = trans_null_str(attrs
                    .getValue("xml:lang"));
        } else if (qname.equals("question_set")) {
            m_data[DOCUMENT_LANG] = trans_null_str(attrs
                    .getValue("xml:lang"));
        }

    }

    /**
     * SAX may deliver one text node in several chunks, so text fields are appended to, never
     * assigned.
     */
    public void characters(char[] ch, int start, int length) {
        // Checked before the element name: text of any child of a header goes into the open m_inf
        // slot, while text directly inside the header itself does not, because get_ele(1) is then
        // the header's parent.
        if (get_ele(1).equals("question_set_header")
                || get_ele(1).equals("question_header")
                || get_ele(1).equals("question_body_header")) {
            m_inf[m_infnum] = m_inf[m_infnum]
                    + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("question_text")) {
            m_qt = m_qt + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("explanation")) {
            m_exp = m_exp + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("question_headline")) {
            m_qhl = m_qhl + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_lab")) {
            m_ilabel = m_ilabel + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_backlab")) {
            m_ibacklabel = m_ibacklabel + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_item")) {
            m_iitem[m_itemnum] = m_iitem[m_itemnum] + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_right")) {
            m_ians = m_ians + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_match")) {
            m_match = m_match + new String(ch, start, length);
        } else if (m_ele[m_elevel].equals("ans_order")) {
            // Each chunk is compared whole; any other text leaves the order set when answer
            // started.
            String str = new String(ch, start, length);
            if (str.equals("normal")) {
                m_rorder = Crightans.ORDER_NORMAL;
            } else if (str.equals("random")) {
                m_rorder = Crightans.ORDER_RANDOM;
            }
        } else if (m_ele[m_elevel].equals("ans_cond")) {
            String str = new String(ch, start, length);
            if (str.equals("independent")) {
                m_rcond = Crightans.COND_INDEPENDENT;
            } else if (str.equals("perfect")) {
                m_rcond = Crightans.COND_PERFECT;
            }
        } else if (m_ele[m_elevel].equals("ans_pt")) {
            // A non-numeric chunk, surrounding whitespace included, throws NumberFormatException.
            m_pt = Integer.parseInt(new String(ch, start, length));
        }
    }

    public void endElement(String ns, String lname, String qname) {
        if (qname.equals("question_body")) {
            m_secnum.move_up();
        } else if (qname.equals("ans_select")) { // 項目数決定のため
            // m_itemnum equals the number of closed items, so with three items the null goes into
            // slot 3.
            m_iitem[m_itemnum] = null;
        } else if (qname.equals("ans_item")) {
            // Counting at the end lets the next ans_item start writing into the following slot.
            m_itemnum++;
        } else if (get_ele(1).equals("question_set_header")
                || get_ele(1).equals("question_header")
                || get_ele(1).equals("question_body_header")) {
            // m_elevel has not been decremented yet, so get_ele(1) is still the header for its
            // direct children.
            if (qname.equals("timelimit")) {
                // 時:分:秒 を秒数に変換
                String[] ts = m_inf[m_infnum].split(":", 0);
                // Hours, minutes and seconds become seconds: "01:30:05" gives 1*3600 + 30*60 + 5 =
                // 5405; fewer than three fields throws.
                m_timelimit = Integer.parseInt(ts[0])
                        * 60
                        * 60
                        + Integer.parseInt(ts[1]) * 60
                        + Integer.parseInt(ts[2]);
            }

            // Closes this header entry so that get_inf can see it.
            m_infnum++;
        }

        // Popped last so that every check above still sees this element as current.
        m_elevel--;
    }

    public void endDocument() {
    }

    /* 文字データNULLまたは無定義の変換関数 */
    protected int trans_null_int(String src) {
        if (src == null)
            return 0;
        else
            return Integer.valueOf(src);
    }

    protected String trans_null_str(String src) {
        if (src == null)
            return "";
        else
            return src;
    }

    /* コンテンツ要素の受け渡しデータ群 */
    // 制限時間データ
    protected int get_timelimit() {
        return m_timelimit;
    }

    // 要素階層
    protected int get_elevel() {
        return m_elevel;
    }

    // セクション番号
    protected String get_secnum() {
        return m_secnum.get_number();
    }

    // 引数番号以下のセクション番号
    protected String get_secnum(int index) {
        return m_secnum.get_number(index);
    }

    // セクション階層
    protected int get_seclev() {
        return m_secnum.get_level();
    }

    // 要素型確認
    protected String get_ele(int index) {
        // Index 0 is the current element and 1 its parent; beyond the root it returns "" so
        // callers can call equals safely.
        if (m_elevel - index >= 0)
            return m_ele[m_elevel - index];
        else
            return "";
    }

    // 各コンテンツ付属情報確認
    protected String get_inf(String head) {
        // Searches only entries of the most recent header; with duplicate tags the first one wins,
        // and an unknown tag gives "".
        for (int i = 0; i < m_infnum; i++)
            if (m_inftag[i].equals(head))
                return m_inf[i];
        return "";
    }

    // 問題文
    protected String get_qtext() {
        return m_qt;
    }

    // 単問の説明文
    protected String get_explanation() {
        return m_exp;
    }

    // 問題文見出し
    protected String get_qheadline() {
        return m_qhl;
    }

    // 前ラベル
    protected String get_label() {
        return m_ilabel;
    }

    // 後ろラベル
    protected String get_backlabel() {
        return m_ibacklabel;
    }

    // 回答型
    protected int get_inputtype() {
        return m_itype;
    }

    // 回答項目群（radio, check）
    protected String[] get_item() {
        // Returns the live array, ending at the first null; later ans_select elements overwrite
        // it.
        return m_iitem;
    }

    // 回答正解文字列
    protected String get_answer() {
        return m_ians;
    }

    // 照合用文字列
    protected String get_match() {
        return m_match;
    }

    // 正解なし判定値
    protected int get_none() {
        return m_none;
    }

    // 正規表現判定
    protected int get_regex() {
        return m_regex;
    }

    // 正誤判定属性
    protected int get_correct() {
        return m_correct;
    }

    // 回答配点
    protected int get_point() { // 配点
        return m_pt;
    }

    // 正解項目提示順序
    protected int get_order() {
        return m_rorder;
    }

    // マルチ答え時の提示項目の条件結合
    protected int get_cond() {
        return m_rcond;
    }

    // 付加データ
    protected String get_str(int ind) {
        // A negative index yields "Error"; other indexes read m_data directly.
        if (ind < 0)
            return "Error";
        else
            return m_data[ind];
    }

}
