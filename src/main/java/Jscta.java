/*
 * A scroll pane wrapping one text area, which it creates and owns, with helpers to set, read,
 * insert, find and replace text. Search and replace work from the caret: each match is selected
 * with the caret left at its end, so the next search starts past it.
 */
import java.awt.ComponentOrientation;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//---------------------------------------------------------------------------
// Jscta クラス --- ＪTextArea 機能拡張
//---------------------------------------------------------------------------
public class Jscta extends JScrollPane {
    //
    // 変数宣言
    //
    private JTextArea m_jta;   // JTextArea実装用

    //
    // コンストラクタ
    //
    public Jscta() {
        //
        // JScrollPaneの構成
        //
        this.setBorder(null);
        m_jta = new JTextArea();
        m_jta.setLineWrap(true);
        setViewportView(m_jta);
    }

    //
    // m_jtaの取得
    //
    public JTextArea get_jta() {
        return m_jta;
    }

    //
    // setComponentOrientation --- 文章の言語種別設定
    //
    public void setComponentOrientation(ComponentOrientation cpo) {
        super.setComponentOrientation(cpo);
        // Forwarded so the inner text area follows the same text direction as the scroll pane.
        m_jta.setComponentOrientation(cpo);
    }

    //
    // set_text --- 文章表示
    //
    public void set_text(String str) {
        // After the text is replaced, the caret is moved to 0 so the view shows the start.
        m_jta.setText(str);
        //
        // 先頭に移動
        //
        m_jta.setCaretPosition(0);
    }

    //
    // insert --- 文章挿入
    //
    public void insert(String str) {
        m_jta.replaceSelection(str);
    }

    //
    // find --- 文章検索
    //
    public void find(String str) {
        // Searches from the caret. For example, in "abab" with the caret at 0, finding "ab"
        // selects 0–2 and leaves the caret at 2, so a second call selects 2–4. With no match,
        // nothing changes.
        int index = m_jta.getText().indexOf(str, m_jta.getCaretPosition());
        if (index >= 0) {
            m_jta.setCaretPosition(index);
            m_jta.moveCaretPosition(index + str.length());
        }
    }

    //
    // replace_check --- 確認ダイアログこみの文章置換
    //
    public void replace_check(JFrame jfm, String from, String to) {
        int index;
        int ds;
        // An empty search string would be found at the caret every time, so the loop below would
        // never end.
        if (from.equals("")) {
            return;
        }
        index = m_jta.getText().indexOf(from, m_jta.getCaretPosition());
        while (index >= 0) {
            m_jta.setCaretPosition(index);
            m_jta.moveCaretPosition(index + from.length());
            ds = JOptionPane.showConfirmDialog(null, "置換しますか？",
                                            "oq-producer",
                                            JOptionPane.YES_NO_CANCEL_OPTION);
            if (ds == JOptionPane.YES_OPTION) {
                m_jta.replaceSelection(to);
            } else if (ds == JOptionPane.CANCEL_OPTION || ds == JOptionPane.CLOSED_OPTION) {
                return;
            }
            // Resumes from the caret, which sits at the end of the replacement or of the skipped
            // selection.
            index = m_jta.getText().indexOf(from, m_jta.getCaretPosition());
        }
    }

    //
    // replace_all --- 確認ダイアログ無しの文章置換
    //
    public void replace_all(String from, String to) {
        int index;
        if (from.equals("")) {
            return;
        }
        index = m_jta.getText().indexOf(from, 0);
        while (index >= 0) {
            m_jta.setCaretPosition(index);
            m_jta.moveCaretPosition(index + from.length());
            m_jta.replaceSelection(to);
            // The search restarts after the inserted text, so a replacement containing from (for
            // example "a" to "aa") is never matched again.
            index = m_jta.getText().indexOf(from, m_jta.getCaretPosition());
        }
    }

    //
    // get_text --- 文章取得
    //
    public String get_text() {
        return m_jta.getText();
    }
}
