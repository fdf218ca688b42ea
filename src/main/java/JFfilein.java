/*
 * A modal dialog that feeds marks into the main window from text files: either one chosen file, or
 * every file in a folder (and, if asked, its subfolders) whose name matches a regular expression.
 * The file button, the type combo box and set_mode keep m_mode, m_fname and the two text fields in
 * step. The last folder used is kept in the settings object under SET_FOLDER. On execute,
 * actionPerformed reads the single file, or walks the folder with load_results, which calls
 * read_results for each match. read_results passes each file's text to the main window's
 * input_mark.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog is the listener for the file button, the type combo box and both action buttons, so
 * actionPerformed tells them apart by event source.
 */
public class JFfilein extends JDialog implements ActionListener {
	//---------------------------------------------------------------------------
	// フィールドの宣言
	//---------------------------------------------------------------------------
	private Csettings m_settings;           // 環境設定
	private JFoqmark m_jfom;                // oq-markerメインウィンドウ
	private JButton jbt_exit;               // 終了ボタン
	/**
	 * 1 = one chosen file, 2 = all .txt files, 3 = a regular expression typed by the user. The
	 * mode always equals the combo box index plus one.
	 */
	private int m_mode = 1;                 // 読み込みモード
	/**
	 * Bare name of the file picked in the chooser, without its folder. It is empty after a folder
	 * is picked, and it is shown in the file field only in mode 1.
	 */
	private String m_fname = "";            // 読み込みファイル
	/**
	 * Cleared while actionPerformed runs. Events raised in that time, such as those from the modal
	 * chooser or from setSelectedIndex below, are then dropped instead of handled twice.
	 */
	private boolean m_ap = true;            // イベント処理受付可否
	/**
	 * The long placeholder gives the field a wide preferred size, so pack() makes the dialog wide
	 * enough for folder paths. The text is cleared after packing.
	 */
	private JTextField jtf_rsfolder = new JTextField("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");  // 結果フォルダ
	private JTextField jtf_rsfile = new JTextField(); // 結果ファイル
	private JButton jbt_rsfile = new JButton("...");  // 結果ファイルボタン
	private JComboBox jcbx_type = new JComboBox();    // タイプ
	private JCheckBox jch_sub = new JCheckBox("以下のフォルダも処理");  // 以下のフォルダも処理
	private JButton jbt_exe = new JButton("▽入力");    // 成績読み込み実行
	private JButton jbt_cancel = new JButton("×");    // キャンセル

	//-----------------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------------
	public JFfilein(JFoqmark jfom, Csettings settings) {
		// The third argument makes the dialog modal, so the caller's setVisible(true) blocks until
		// the dialog is disposed.
		super(jfom, "ファイルからの成績データ入力", true);
		//
		// インセット、Y座標変数宣言
		//
		Insets insets = new Insets(3, 3, 3, 3);
		int y = 0;
		//
		// 定数・変数の初期化
		//
		m_settings = settings;
		m_jfom = jfom;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		m_settings.design_gui(this, "javax.swing.JDialog");
		//
		// ウィンドウのレイアウト決定
		//
		setLayout(new GridBagLayout());
		//
		// フォルダラベル
		//
		JLabel jl_label = new JLabel("フォルダ");
		m_settings.design_gui(jl_label);
		GridBagConstraints gbc_jl_label = new GridBagConstraints();
		gbc_jl_label.gridx = 0;
		gbc_jl_label.gridy = y;
		gbc_jl_label.insets = insets;
		gbc_jl_label.anchor = GridBagConstraints.WEST;
		getContentPane().add(jl_label, gbc_jl_label);
		//
		// フォルダ指定
		//
		jtf_rsfolder.setEditable(false);
		m_settings.design_gui(jtf_rsfolder);
		GridBagConstraints gbc_jtf_rsfolder = new GridBagConstraints();
		gbc_jtf_rsfolder.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtf_rsfolder.gridx = 1;
		gbc_jtf_rsfolder.gridy = y;
		// Spans the file field and button columns of the next row, so the folder path lines up
		// with both.
		gbc_jtf_rsfolder.gridwidth = 2;
		gbc_jtf_rsfolder.weightx = 1.0;
		gbc_jtf_rsfolder.insets = insets;
		getContentPane().add(jtf_rsfolder, gbc_jtf_rsfolder);
		//
		++y;
		//
		// ファイルラベル
		//
		JLabel jl_rsfile = new JLabel("ファイル");
		m_settings.design_gui(jl_rsfile);
		GridBagConstraints gbc_jl_rsfile = new GridBagConstraints();
		gbc_jl_rsfile.gridx = 0;
		gbc_jl_rsfile.gridy = y;
		gbc_jl_rsfile.insets = insets;
		gbc_jl_rsfile.anchor = GridBagConstraints.WEST;
		getContentPane().add(jl_rsfile, gbc_jl_rsfile);
		//
		// ファイル指定
		//
		m_settings.design_gui(jtf_rsfile);
		GridBagConstraints gbc_jtf_rsfile = new GridBagConstraints();
		gbc_jtf_rsfile.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtf_rsfile.gridx = 1;
		gbc_jtf_rsfile.gridy = y;
		gbc_jtf_rsfile.weightx = 1.0;
		gbc_jtf_rsfile.insets = insets;
		getContentPane().add(jtf_rsfile, gbc_jtf_rsfile);
		//
		// ファイルボタン
		//
		m_settings.design_gui(jbt_rsfile);
		GridBagConstraints gbc_jbt_rsfile = new GridBagConstraints();
		gbc_jbt_rsfile.anchor = GridBagConstraints.WEST;
		gbc_jbt_rsfile.fill = GridBagConstraints.BOTH;
		gbc_jbt_rsfile.gridx = 2;
		gbc_jbt_rsfile.gridy = y;
		gbc_jbt_rsfile.gridwidth = 1;
		gbc_jbt_rsfile.insets = insets;
		getContentPane().add(jbt_rsfile, gbc_jbt_rsfile);
		jbt_rsfile.addActionListener(this);
		//
		++y;
		//
		// オプションパネル
		//
		JPanel jp_opt = new JPanel();
		m_settings.design_gui(jp_opt);
		jp_opt.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		//
		// タイプ選択
		//
		jcbx_type.addItem("通常");
		jcbx_type.addItem("全てのテキストファイル");
		jcbx_type.addItem("正規表現");
		m_settings.design_gui(jcbx_type);
		jp_opt.add(jcbx_type);
		jcbx_type.addActionListener(this);
		//
		// 以下のフォルダも処理
		//
		m_settings.design_gui(jch_sub);
		jp_opt.add(jch_sub);
		//
		GridBagConstraints gbc_jpopt = new GridBagConstraints();
		gbc_jpopt.gridx = 1;
		gbc_jpopt.gridy = y;
		gbc_jpopt.gridwidth = 3;
		gbc_jpopt.anchor = GridBagConstraints.WEST;
		gbc_jpopt.insets = insets;
		getContentPane().add(jp_opt, gbc_jpopt);
		//
		++y;
		//
		// ボタンパネル
		//
		JPanel jp_siz = new JPanel();
		m_settings.design_gui(jp_siz);
		jp_siz.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		//
		// 実行ボタン
		//
		jbt_exe.setText("▽ 成績読み込み");
		m_settings.design_gui(jbt_exe);
		jp_siz.add(jbt_exe);
		jbt_exe.addActionListener(this);
		//
		// キャンセルボタン
		//
		jbt_cancel.setText("×");
		m_settings.design_gui(jbt_cancel);
		jp_siz.add(jbt_cancel);
		jbt_cancel.addActionListener(this);
		//
		GridBagConstraints gbc_jpsiz = new GridBagConstraints();
		gbc_jpsiz.gridx = 0;
		gbc_jpsiz.gridy = y;
		gbc_jpsiz.gridwidth = 3;
		gbc_jpsiz.anchor = GridBagConstraints.EAST;
		gbc_jpsiz.insets = insets;
		getContentPane().add(jp_siz, gbc_jpsiz);
		//
		++y;
		//
		// フレームサイズの固定
		//
		pack();
		setResizable(false);
		//
		// 各部品のセット、有効化
		//
		jtf_rsfolder.setText("");
		// Fills the folder field from the saved SET_FOLDER value and puts the controls in mode 1,
		// matching the combo box's first item.
		set_mode(m_mode);
		//
		// ウィンドウ座標決定
		//
		int gx = m_jfom.getLocation().x + (m_jfom.getSize().width - getSize().width) / 2;
		if (gx > (Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width)) {
			gx = Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width;
		} else if (gx < 0) {
			gx = 0;
		}
		// The same centring and clamping as above, done for the vertical position.
		int gy = m_jfom.getLocation().y + (m_jfom.getSize().height - getSize().height) / 2;
		if (gy > (Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height)) {
			gy = Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height;
		} else if (gy < 0) {
			gy = 0;
		}
		setLocation(gx, gy);
	}

	//---------------------------------------------------------------------------
	// イベント実行メソッド
	//---------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		//
		// 複数起動防止
		//
		if (m_ap == false) {
			return;
		}
		// Set before any branch runs, and restored at the end or on the pattern-error return. A
		// branch that returned early without restoring it would lock the dialog.
		m_ap = false;
		//
		// ボタンイベント
		//
		if (source == jbt_rsfile) {
			Cintfilec fd = new Cintfilec(m_settings.get_settings(Csettings.SET_FOLDER),
					m_fname, "txt", "Text Files", null);
			m_settings.design_gui(fd);
			// Lets the user pick a directory as well as a file. The branch below picks mode 1 for
			// a file and mode 2 for a directory.
			fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if (fd.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				if (fd.getSelectedFile().isFile()) {
					// Any action event the combo box fires here arrives while m_ap is false and is
					// dropped, so set_mode is called directly below instead.
					jcbx_type.setSelectedIndex(0);
					jtf_rsfolder.setText(fd.getSelectedFile().getParent());
					// Stored before set_mode runs, because set_mode refills the folder field from
					// this setting. In the other order the field would show the old folder.
					m_settings.set_settings(Csettings.SET_FOLDER, fd.getSelectedFile().getParent());
					m_fname = fd.getSelectedFile().getName();
					set_mode(1);
				} else {
					jcbx_type.setSelectedIndex(1);
					jtf_rsfolder.setText(fd.getSelectedFile().getAbsolutePath());
					m_settings.set_settings(Csettings.SET_FOLDER, fd.getSelectedFile().getAbsolutePath());
					m_fname = "";
					set_mode(2);
				}
			}
			//
			// 選択モード変更
			//
		} else if (source == jcbx_type) {
			// Index 0, 1, 2 of the combo box maps to mode 1, 2, 3.
			set_mode(jcbx_type.getSelectedIndex() + 1);
			//
			// 実行
			//
		} else if (source == jbt_exe) {
			int depth;
			if (jch_sub.isSelected() == true) {
				// Allows up to 90000 nested folder levels. With depth 1, load_results reads only
				// the chosen folder itself.
				depth = 90000;
			} else {
				depth = 1;
			}
			switch (m_mode) {
			case 1:
				// Mode 1 joins the folder field and the file field into one path and reads just
				// that file.
				read_results(jtf_rsfolder.getText() + File.separator + jtf_rsfile.getText());
				break;
			case 2:
				// Mode 2 walks the folder, passing match mode 2, which means regex matching
				// against the fixed pattern that set_mode put in the file field.
				load_results(jtf_rsfolder.getText(), jtf_rsfile.getText(), 2, depth);
				break;
			case 3:
				try {
					// String.matches compiles the typed pattern at every file-name test. A bad
					// pattern therefore throws at the first file reached, before any file is read.
					load_results(jtf_rsfolder.getText(), jtf_rsfile.getText(), 2, depth);
				} catch (PatternSyntaxException e1) {
					// 正規表現の誤りは入力し直せるようにダイアログを残す
					m_ap = true;
					return;
				}
				break;
			}
			// Closes after every completed run. Only the bad-pattern case in mode 3 returns
			// earlier and keeps the dialog open.
			dispose();
			//
			// キャンセル
			//
		} else if (source == jbt_cancel) {
			dispose();
		}
		m_ap = true;
	}

	//---------------------------------------------------------------------------
	// ファイルロードメソッド
	//---------------------------------------------------------------------------
	public int load_results(String folder, String pat, int mode, int depth) {
		// Visits folder recursively, descending into every entry that is not a file. It reads each
		// file whose name equals pat (mode 1) or matches pat as a regular expression (mode 2).
		// depth counts the levels still allowed, including this one. With depth 1 the nested calls
		// get 0, decrement it to -1 and return, so only the top folder's files are read. The
		// return value is always 0.
		int result = 0;
		File mdir = new File(folder);
		// listFiles returns null when the path is not a directory or cannot be read; that case is
		// handled just below.
		File[] flist = mdir.listFiles();
		if (--depth < 0) {
			return (0);
		}
		//
		// 読めないフォルダは飛ばす
		//
		if (flist == null) {
			return (0);
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isFile() == false) {
				// The subfolder path is built from the current folder plus the entry name, and the
				// same pattern and match mode are passed down.
				load_results(folder + File.separator + flist[i].getName(), pat, mode, depth);
			} else if (mode == 1) {
				if (flist[i].getName().equals(pat)) {
					read_results(flist[i].getAbsolutePath());
				}
			} else if (mode == 2) {
				if (flist[i].getName().matches(pat)) {
					read_results(flist[i].getAbsolutePath());
				}
			}
		}
		return (0);
	}

	//---------------------------------------------------------------------------
	// 結果読み込みメソッド
	//---------------------------------------------------------------------------
	public void read_results(String fname) {
		// Loads the whole file as UTF-8 text through Cfilesys, hands it to the main window's
		// input_mark, then prints the path to standard output. It is called once per file, so
		// results from several files accumulate in the main window.
		Cfilesys fs = new Cfilesys("oq-marker");
		String mark = fs.load(fname, "UTF-8");
		m_jfom.input_mark(mark);
		System.out.println(fname + " is loaded.");
	}

	//---------------------------------------------------------------------------
	// モード設定メソッド
	//---------------------------------------------------------------------------
	public void set_mode(int m) {
		// Switches the mode and refreshes both fields. The folder field is always reloaded from
		// the SET_FOLDER setting. The file field shows the picked name in mode 1 (read-only), the
		// pattern .*\.txt in mode 2 (read-only), or the same pattern as an editable starting point
		// in mode 3. Any other value changes only m_mode and the folder field.
		m_mode = m;
		jtf_rsfolder.setText(m_settings.get_settings(Csettings.SET_FOLDER));
		switch (m_mode) {
		case 1:
			jtf_rsfile.setEditable(false);
			// The styling is reapplied after each change of the editable flag.
			m_settings.design_gui(jtf_rsfile);
			jtf_rsfile.setText(m_fname);
			break;
		case 2:
			jtf_rsfile.setEditable(false);
			m_settings.design_gui(jtf_rsfile);
			jtf_rsfile.setText(".*\\.txt");
			break;
		case 3:
			jtf_rsfile.setEditable(true);
			m_settings.design_gui(jtf_rsfile);
			jtf_rsfile.setText(".*\\.txt");
			break;
		}
	}
}
