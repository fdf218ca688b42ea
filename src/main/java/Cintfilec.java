/*
 * Is a JFileChooser that is set up with a single file filter, which becomes both the active filter
 * and one of the choosable filters. An optional initial file is preselected. The overridden open
 * and save dialogs copy the chosen path into an optional text component when the user approves.
 * Each constructor differs only in how the filter is built: from one extension, two extensions, an
 * extension array, or a ready-made FileNameExtensionFilter.
 */
import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.JTextComponent;

//==================================================================
// ファイルオープン、セーブダイアログ(FileChooser)の簡易型
//==================================================================
public class Cintfilec extends JFileChooser
{
    /**
     * When set, it receives the selected path after an approved dialog; when null, the dialogs
     * behave as a plain JFileChooser.
     */
    JTextComponent m_tc=null;       // 選択ファイル名を格納するテキストコンポーネント
    // コンストラクタ
    public Cintfilec(String dir,        // ベースディレクトリ(null可)
                     String initf,      // 初期ファイル名(null可)
                     String ext,        // 取得拡張子
                     String desc,       // ファイルの詳細説明
                     JTextComponent tc) // 選択ファイル格納テキストコンポーネント(null可)
    {
        // A null dir makes JFileChooser start in its default directory.
        super(dir);
        m_tc=tc;

        // 先に処理情報を設定しなければならない
        Ff_simple ff=new Ff_simple(ext,desc);
        // ff.accept()で不必要なファイルを切り捨ててくれる
        addChoosableFileFilter(ff);
        setFileFilter(ff);
        if(initf!=null){setSelectedFile(new File(initf));}
    }

    // コンストラクタ(複数の拡張子)
    public Cintfilec(String dir,        // ベースディレクトリ(null可)
                     String initf,      // 初期ファイル名(null可)
                     String ext1,        // 取得拡張子
                     String ext2,        // 取得拡張子
                     String desc,       // ファイルの詳細説明
                     JTextComponent tc) // 選択ファイル格納テキストコンポーネント(null可)
    {
        super(dir);
        m_tc=tc;

        // 先に処理情報を設定しなければならない
        FileNameExtensionFilter ff=new FileNameExtensionFilter(desc,ext1,ext2);
        // ff.accept()で不必要なファイルを切り捨ててくれる
        addChoosableFileFilter(ff);
        setFileFilter(ff);
        if(initf!=null){setSelectedFile(new File(initf));}
    }

    // コンストラクタ(フィルタ指定)
    public Cintfilec(String dir,        // ベースディレクトリ(null可)
                     String initf,      // 初期ファイル名(null可)
                     FileNameExtensionFilter ff, // 取得拡張子
                     JTextComponent tc) // 選択ファイル格納テキストコンポーネント(null可)
    {
        super(dir);
        m_tc=tc;

        // ff.accept()で不必要なファイルを切り捨ててくれる
        addChoosableFileFilter(ff);
        setFileFilter(ff);
        if(initf!=null){setSelectedFile(new File(initf));}
    }

    // コンストラクタ(簡易型)
    public Cintfilec(String dir,        // ベースディレクトリ(null可)
                     String initf,      // 初期ファイル名(null可)
                     String[] ext,      // ファイル取得ルール
                     String desc,       // ファイルの詳細説明
                     JTextComponent tc) // 選択ファイル格納テキストコンポーネント(null可)
    {
        super(dir);
        m_tc=tc;

        // 先に処理情報を設定しなければならない
        Ff_simple ff=new Ff_simple(ext,desc);
        // ff.accept()で不必要なファイルを切り捨ててくれる
        addChoosableFileFilter(ff);
        setFileFilter(ff);
        if(initf!=null){setSelectedFile(new File(initf));}
    }

    // ファイルオープン画面を表示する
    public int showOpenDialog(Component parent)
    {
        int retVal = super.showOpenDialog(parent);

        // ダイアログボックスの表示結果がOKであることを確認する
        if (m_tc != null)
        {
            if(retVal == JFileChooser.APPROVE_OPTION){
                // The path is written only on approval; cancel or error leave the text component
                // unchanged, and retVal is passed through for the caller to check.
                m_tc.setText(getSelectedFile().getPath());  // 選択ファイルのパスを取得
            }
        }
        return retVal;
    }

    // ファイルセーブ画面を表示する
    public int showSaveDialog(Component parent)
    {
        int retVal = super.showSaveDialog(parent);

        // ダイアログボックスの表示結果がOKであることを確認する
        if(m_tc != null)
        {
            if(retVal == JFileChooser.APPROVE_OPTION)
            {
                // Same rule as for the open dialog: only an approved selection overwrites the
                // text.
                m_tc.setText(getSelectedFile().getPath());// 選択ファイルのパスを取得
            }
        }
        return retVal;
    }
}
