//===================================
// ユーザー入力、及び採点結果保持クラス
//===================================
public class Cinans extends Ctreedata
{
    private final int MAX_DEPTH=6;      // 設定できる最大階層深さ

    public static final int NODE_TEXT=1;            // 絶対評価、または相対評価の中の記述式
    public static final int NODE_SELECT=2;          // 絶対評価、または相対評価の中の選択式

    public static final int NODE_SUBSECTION=101;    // 相対評価の中の区分け
    public static final int NODE_SUBNODE=102;       // 相対評価の子ノード

    // データ
    private String[] m_inans;   // 入力分格納配列
    private int[] m_nodetype;   // ノード種類格納配列
    /**
     * init_mark sets -1 on every used node to mark it as not yet judged.
     */
    private int[] m_judge;      // 0:不正解、1:正解、2:部分正解、3:解答無効
    private int m_level;        // 採点中の階層レベル(root=0)
    /**
     * m_secnum[k] holds the current section number at level k; the array size means m_level must
     * stay below MAX_DEPTH.
     */
    private int[] m_secnum=new int[MAX_DEPTH];    // 現在の階層レベルに到達するまでの各階層番号

    // コンストラクタ
    public Cinans(int size)
    {
        super(size);
        m_inans=new String[get_size()];
        m_nodetype=new int[get_size()];
        m_judge=new int[get_size()];
        m_level=0;
        // The root, node 0, is typed NODE_SUBNODE, and numbering at level 0 starts at 1.
        m_secnum[0]=1;
        m_nodetype[0]=NODE_SUBNODE;

    }

    // 弟ノード追加(相対評価の子のみ)
    public void add_node(int type)
    {
        // 親クラスのnode生成を呼び出し
        super.add_node();
        // 内容クラスのデータ初期化
        m_nodetype[get_nowid()]=type;
        m_judge[get_nowid()]=0;
    }


    // 子ノード追加(相対評価のみ)
    public void add_child(int type)
    {
        // 弟ノード挿入
        add_node(type);

        // 親クラスのchild生成を呼び出し
        super.add_child();

        // 区分けの場合、レベル番号更新
        if(type==NODE_SUBSECTION)
        {
            // The typed sibling is added before the parent class's add_child runs. A subsection
            // opens one level deeper, where numbering restarts at 1.
            m_level++;
            m_secnum[m_level]=1;
        }
    }

    // ノードの入力文字列を書き込み
    protected void write_inans(int id,String str){m_inans[id]=str;}

    // マーク前初期化
    public void init_mark()
    {
        // 使用中の全ノードに対してループ
        int i,used=get_used();
        // Only the indices below get_used() are reset; the slots beyond them keep their values.
        for(i=0;i<used;i++)
        {
            // マーク前設定
            m_judge[i]=-1;
        }
    }

    // 結果書き込み
    public void write_result(int judge){m_judge[get_nowid()]=judge;}

    // 根に移動(overriding)
    public void move_root()
    {
        // 親の根に移動
        super.move_root();

        // 子の階層情報を更新
        m_level=0;
        // Returning to the root also resets the numbering state to level 0, section 1.
        m_secnum[m_level]=1;
    }

    // 親に移動(overriding)
    public int move_parent()
    {
        // 親の親に移動
        int r=super.move_parent();
        if(r==0){return 0;}

        // 子の階層情報を更新
        if(get_nodetype()==NODE_SUBSECTION)
        {
            // After a subsection has been left, the outer level's counter goes up so the next
            // subsection is numbered after it. For example, at level 1 with m_secnum[0]=1,
            // returning gives level 0 and m_secnum[0]=2.
            m_level--;
            m_secnum[m_level]=m_secnum[m_level]+1;
        }

        return r;
    }

    // 子に移動(overriding)
    public int move_child()
    {
        // 区分けの場合、階層情報を更新
        if(get_nodetype()==NODE_SUBSECTION)
        {
            // The type is checked before moving, because afterwards the current node is the child.
            m_level++;
            m_secnum[m_level]=1;
        }

        return super.move_child();
    }

    // 変更中ノードIDの入力文字列取得
    public String get_input(){return m_inans[get_nowid()];}
    // 変更中ノードIDのノード種類情報を取得
    public int get_nodetype(){return m_nodetype[get_nowid()];}
    // 変更中ノードIDの採点結果を取得
    public int get_result(){return m_judge[get_nowid()];}

    // 指定ノードIDのノード種類情報を取得
    protected int get_nodetype(int id){return m_nodetype[id];}
    // 指定ノードIDの採点結果を取得
    protected int get_result(int id){return m_judge[id];}

    // 採点中レベル取得
    protected int get_seclevel(){return m_level;}

    // 採点中の番号'x.x.x.x'形式で取得
    protected String get_secnum()
    {
        int i;
        String str="";

        // Levels 0 to m_level-1 are joined with dots: m_level=2 with m_secnum {1,3} gives "1.3",
        // and m_level=0 gives "".
        for(i=0;i<m_level;i++)
        {
            if(i>0){str=str+".";}
            str=str+m_secnum[i];
        }

        return str;
    }

    // デバッグ情報取得
    public String get_debinf()
    {
        String str="－入力－\n";
        for(int i=0;i<get_used();i++)
        {
            // One tab-separated line per used node, showing its input, type and judgement.
            str=str+i+"\t["+get_deb(i)+"]"+
                    "\tin["+m_inans[i]+"]"+
                    "\ttype"+m_nodetype[i]+
                    "\tjud"+m_judge[i]+"\n";
        }
        return str;
    }
}
