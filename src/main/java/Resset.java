/*
 * Reads a grading definition XML with a SAX handler that fills an answer-field store and a
 * correct-answer store, then grades tab-separated answer rows against them. Each row yields a
 * judge symbol per answer field and a score. add_data reads m_input and m_rans, so it relies on an
 * earlier successful read_oqxml. The title, header line and latest results are kept as strings for
 * the getters.
 */
import java.io.File;

import javax.xml.parsers.SAXParserFactory;

//===========================================
// 採点用データを読み込み、成績を作る結果クラス
//===========================================
public class Resset
{
    private final int MAX_NODE=10000;   // 問題木の最大ノード数

    // データ
    private Cinans m_input;             // 解答欄と採点結果
    private Crightans m_rans;           // 正解
    private String m_title="";          // 問題セットのタイトル
    private String m_field="";          // 項目名(タブ区切り)
    private String m_results="";        // 最後に採点した成績

    // 採点用データ(oqmk)の読み込み 0:正常、1:読み込めない
    public int read_oqxml(String path)
    {
        // The builders are final so the anonymous handler can append to them while parsing.
        final StringBuilder title=new StringBuilder();
        // The header row starts with the ID column and gets one column per answer field, in
        // document order.
        final StringBuilder field=new StringBuilder("ID");
        Cinans input=new Cinans(MAX_NODE);
        Crightans rans=new Crightans(MAX_NODE);
        Cqparsemark qpm=new Cqparsemark()
        {
            public void endElement(String uri,String localName,String qName)
            {
                super.endElement(uri,localName,qName);
                // タイトルはヘッダが現在の間に取得
                if(qName.equals("question_set_header")){title.append(get_inf("title"));}
                // 解答欄の項目名は問題番号
                else if(qName.equals("ans_text")||qName.equals("ans_select")){field.append("\t"+get_secnum());}
            }
        };
        qpm.init(input,rans);
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(new File(path),qpm);
        }
        catch(Exception e)  // 読み込めない場合は前のデータのまま
        {
            return 1;
        }
        m_input=input;
        m_rans=rans;
        m_title=title.toString();
        m_field=field+"\t得点";
        return 0;
    }

    // 成績データ(1行1人、ID・解答のタブ区切り)を採点
    public void add_data(String rsdata)
    {
        // Each call replaces the earlier results rather than adding to them.
        m_results="";
        if(rsdata==null){return;}
        Cmark mark=new Cmark();
        for(String line:rsdata.split("\r?\n"))
        {
            // 空行は飛ばす
            if(line.trim().equals("")){continue;}
            // A limit of -1 keeps trailing empty columns, so "A\tx\t" gives three columns, not
            // two.
            String[] col=line.split("\t",-1);
            // 解答欄に文書順で解答を書き込み、無い解答は空
            int j=1;
            for(int i=0;i<m_input.get_used();i++)
            {
                if(is_field(i)){m_input.write_inans(i,j<col.length?col[j]:"");j++;}
            }
            mark.mark(m_rans,m_input);
            // ID、解答欄ごとの判定記号、得点
            String row=col[0];
            for(int i=0;i<m_input.get_used();i++)
            {
                if(is_field(i)){row=row+"\t"+Crightans.trans_judge_sym(m_input.get_result(i));}
            }
            // The score is read from m_rans after mark has run on this row.
            m_results=m_results+row+"\t"+m_rans.get_point()+"\n";
        }
    }

    // 解答欄(テキストか選択肢)のノードか
    private boolean is_field(int id)
    {
        int type=m_input.get_nodetype(id);
        return type==Cinans.NODE_TEXT||type==Cinans.NODE_SELECT;
    }

    public String get_title(){return m_title;}
    public String get_field(){return m_field;}
    public String get_results(){return m_results;}
}
