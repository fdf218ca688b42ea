/*
 * Loads and saves text files and copies files byte for byte, reporting outcomes as the int codes
 * RET_NORMAL, RET_ERROR and RET_CANCEL (load instead returns the text, or null). check_save and
 * check_copy are the interactive entry points: they show Swing confirmation dialogs on the given
 * parent component, titled with m_diatitle, and then hand off to save or copy. Both copy and
 * check_copy use check_equal to refuse copying a file onto itself. relative_path is a static
 * helper that needs no instance.
 */
import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

public class Cfilesys
{
    /**
     * Used as the title of every dialog shown by check_save and check_copy; set_title changes it
     * for later dialogs.
     */
    private String m_diatitle;          // ダイアログ用のタイトル
    /**
     * These are instance constants, not static; check_equal reuses RET_ERROR to mean that both
     * paths name the same file.
     */
    private final int RET_NORMAL=0;     // 正常終了
    private final int RET_ERROR=1;      // エラー
    private final int RET_CANCEL=2;     // キャンセル

    // コンストラクタ
    public Cfilesys(){m_diatitle="お知らせ";}

    public Cfilesys(String title){m_diatitle=title;}

    public void set_title(String title){m_diatitle=title;}

    // パスをrootからの相対パスに変換
    public static String relative_path(String path,String root)
    {
        // The prefix counts only when root is followed by a separator in path or ends with one.
        // With root "/home/u", "/home/u/a/b.txt" gives "a/b.txt", while "/home/user2/x", or a path
        // equal to root, comes back unchanged.
        String fsep=System.getProperty("file.separator");   // "\" (Win)か"/" (Linux)

        // pathはrootで始まっているか
        if((path.length()>root.length())&&path.startsWith(root)
                &&(root.endsWith(fsep)||path.startsWith(fsep,root.length())))
        {
            // pathからroot文字列を削除
            String str=path.substring(root.length());
            // 始まりに"/"が残っている場合があるので、これがあれば削除
            if(str.startsWith(fsep))
            {
                str=str.substring(fsep.length());
            }
            return str;
        }
        return path;
    }

    // ファイル読み込み
    public String load(String inputFile,String incode)
    {
        // Stays "" for an empty file and becomes null on any exception, such as a missing file or
        // an unknown encoding name.
        String retstr="";
        try(FileInputStream fis = new FileInputStream(inputFile)) // 読み込みファイルのインスタンス作成
        {
            InputStreamReader isr=null;
            // 文字コードが指定されていない場合
            if(incode==null)
            {
                // With no encoding name given, the platform default charset is used.
                isr = new InputStreamReader(fis); // 読み込みストリームのインスタンス作成
            }
            // 文字コードが指定されている場合
            else
            {
                isr = new InputStreamReader(fis,incode);
            }
            BufferedReader br = new BufferedReader(isr); // 読み込みバッファのインスタンス作成
            int i;
            // Each character read is appended to the result until read returns -1 at the end of
            // the stream.
            while((i=br.read())!=-1) // 読み込みバッファからテキストファイルの1文字を読み込み
            {
                retstr=retstr+(char)i; // テキストファイルの読み込みデータをString型に付加
            }
            fis.close(); // 読み込みファイルを閉じる
            isr.close(); // 読み込みストリームを閉じる
            fis.close(); // 読み込みファイルを閉じる
        }

        catch (Exception e3) // 読み込めない場合はnullを返す
        {
            retstr=null;
        }

        return retstr;
    }

    // ファイル保存
    public int save(String outputFile,String outcode,String output)
    {
        int ret=RET_NORMAL;

        // Opening the stream creates the file or truncates an existing one before anything is
        // written. A null outcode makes the OutputStreamWriter constructor throw, and the catch
        // turns that into RET_ERROR.
        try(FileOutputStream fos = new FileOutputStream(outputFile)) //作成するテキストファイル（第1引数）のインスタンス作成
        {
            OutputStreamWriter osw = new OutputStreamWriter(fos,outcode); // 保存するテキストファイルのインスタンス作成
            BufferedWriter bw = new BufferedWriter(osw); //書き込みストリームのインスタンス作成
            bw.write(output); //書き込みストリームに文書を書き込む
            // Closing bw first flushes its buffered text through osw into the file.
            bw.close(); //書き込みバッファを閉じる
            osw.close();
            fos.close(); //書き込みファイルを閉じる
            ret=RET_NORMAL;
        }

        catch (Exception e1) // 保存できない場合はエラーを返す
        {
            ret=RET_ERROR;
        }

        return ret;
    }

    // 既存ファイルチェック付き保存
    public int check_save(Component c,String outputFile,String outcode,String output)
    {
        int ret=RET_NORMAL;
        File fl=new File(outputFile);

        // 上書きしないかチェック
        if(fl.isFile()==true)
        {
            // はい、いいえ
            int result;
            // Any answer other than yes, including closing the dialog, returns RET_CANCEL without
            // writing.
            result=JOptionPane.showConfirmDialog(c,
                    fl.toString()+"は既に存在します。\n上書きしますか？",
                    m_diatitle,
                    JOptionPane.YES_NO_OPTION);
            // いいえ、閉じる
            if(result!=JOptionPane.YES_OPTION){ret=RET_CANCEL;}
            else
            {
                // 保存実行
                ret=save(outputFile,outcode,output);
            }
        }
        else
        {
            // 保存実行
            ret=save(outputFile,outcode,output);
        }

        return ret;
    }


    // ファイル状態チェック(同一ファイルならエラー、存在するなら上書き確認)
    public int check_copy(Component c,String srcfile,String dstfile)
    {
        int ret=RET_NORMAL;     // 通常終了
        File fl=new File(dstfile);

        // 同一ファイルかチェック
        if(check_equal(srcfile,dstfile)==RET_ERROR)
        {
            // 同じファイル同士のコピーはできません
            int result;
            // Answering anything but yes returns RET_ERROR. On yes the flow continues, but copy
            // rejects identical paths itself and so still returns RET_ERROR.
            result=JOptionPane.showConfirmDialog(c,
                    fl.getAbsolutePath()+"同一ファイル同士のコピーはできません。",
                    m_diatitle,
                    JOptionPane.YES_NO_OPTION);
            // いいえ、閉じる
            if(result!=JOptionPane.YES_OPTION){return RET_ERROR;}
        }

        // 上書きするかチェック
        if(fl.isFile()==true)
        {
            // はい、いいえ
            int result;
            result=JOptionPane.showConfirmDialog(c,
                    fl.getAbsolutePath()+"は既に存在します。\n上書きしますか？",
                    m_diatitle,
                    JOptionPane.YES_NO_OPTION);
            // いいえ、閉じる
            if(result!=JOptionPane.YES_OPTION){ret=RET_CANCEL;}
            // はい
            else
            {
                // コピー実行
                ret=copy(srcfile,dstfile);
            }
        }
        // ファイルを上書きでない
        else
        {
            // コピー実行
            ret=copy(srcfile,dstfile);
        }

        return ret;
    }

    // ファイルの同一チェック
    public int check_equal(String srcfile,String dstfile)
    {
        int ret=RET_NORMAL;
        File srcf=new File(srcfile);
        File dstf=new File(dstfile);

        // Absolute paths are compared as strings without normalizing, so "a.txt" and "./a.txt" in
        // the same directory count as different files.
        if(srcf.getAbsolutePath().equals(dstf.getAbsolutePath()))
        {
            ret=RET_ERROR;
        }

        return ret;
    }

    // ファイル・コピー
    public int copy(String srcfile,String dstfile)
    {
        int i;
        int ret=RET_NORMAL;     // 通常終了
        byte[] bytBuf = new byte[256];

        // 同一ファイルの場合
        if(check_equal(srcfile,dstfile)==RET_ERROR)
        {
            ret=RET_ERROR;     // エラー
        }
        // 読み込みファイルを読み込み先ファイルにコピー保存
        else
        {
            // The resources open in order, so a missing source throws FileNotFoundException before
            // the destination is created or truncated.
            try(BufferedInputStream bi = new BufferedInputStream
                        (new FileInputStream(new File(srcfile)));
                BufferedOutputStream bo = new BufferedOutputStream
                        (new FileOutputStream(new File(dstfile))))
            {
                // The file is copied in 256-byte chunks; only the i bytes actually read are
                // written, because the last chunk may be shorter.
                while((i=bi.read(bytBuf))!=-1)
                {
                    bo.write(bytBuf,0,i);
                }
                bo.flush();
                bo.close();
                bi.close();
            }
            catch(FileNotFoundException ex){ret=RET_ERROR;}
            catch(IOException ex){ret=RET_ERROR;}
        }
        return ret;
    }
}
