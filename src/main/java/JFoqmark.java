/*
 * The main window, which collects marks. It opens a marking data file into a Resset, then takes
 * result text either from the clipboard or from files through the JFfilein dialog. It shows the
 * accumulated results and the item header. All result text goes through input_mark, which passes
 * it to the Resset and appends the Resset's results to the marks area. The file-input menu item
 * and the input button stay disabled until open_oqxml has loaded a data file. Settings are loaded
 * once at start-up and saved just before exit, both from the close box and from the quit item.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The frame is the listener for every menu item and button it creates, and actionPerformed
 * dispatches on the event source.
 */
public class JFoqmark extends JFrame implements ActionListener {
	//---------------------------------------------------------------------------
	// フィールドの宣言
	//---------------------------------------------------------------------------
	Csettings m_settings;                   // 環境設定
	/**
	 * Path of the opened data file, or empty. It drives the window title and is the start location
	 * of the open dialog.
	 */
	private String m_fname = "";            // 現在のファイル名
	/**
	 * Holds the opened marking data and the results added so far. input_mark and the header copy
	 * button read from it.
	 */
	private Resset m_rst = new Resset();    // 結果クラス
	//
	// メニューバー関連
	//
	private JMenuBar jmb;           // メニューバー
	private JMenu jme_file;         // ファイルメニュー
	private JMenuItem jmi_open;     // 採点用データを開く
	private JMenuItem jmi_rsfile;   // ファイルからの成績データ入力
	private JMenuItem jmi_quit;     // 終了
	private JMenu jme_help;         // ヘルプメニュー
	private JMenuItem jmi_verinf;   // バージョン情報
	//
	// コンポーネント、ボタン類
	//
	private JTextField jtf_qfile = new JTextField();    // 読み込みデータファイル名
	private JButton jbt_input = new JButton("▽入力");     // 読み込みボタン
	private JTextField jtf_head = new JTextField(); // 項目名
	private JButton jbt_head = new JButton("▽コピー");    // 項目名のコピーボタン
	/**
	 * Marks only grow here, because input_mark appends the new results to the current text.
	 */
	private Jscta jta_mark = new Jscta();           // 成績
	private JButton jbt_copy = new JButton("▽コピー");     // 成績のコピーボタン

	//---------------------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------------------
	public JFoqmark() {
		//
		// 各クラスの使用準備
		//
		m_settings = new Csettings();
		Toolkit kit = this.getToolkit();
		Dimension wndsize = new Dimension();
		//
		// コンポーネントの所定位置への配置・外観の設定
		//
		initComponents();
		//
		// ウィンドウイベントのリスナー追加
		//
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				m_settings.save_settings();
				System.exit(0);
			}
		});
		//
		// 環境設定のロード
		//
		m_settings.load_settings();
		//
		// ウィンドウサイズの決定
		//
		setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getClassLoader().getResource("oqmark-icon.png")));
		// Half the screen size in each direction; for example, 1920x1080 gives 960x540. This
		// replaces the size that pack() chose in initComponents.
		wndsize = kit.getScreenSize();
		wndsize.width /= 2;
		wndsize.height /= 2;
		this.setSize(wndsize);
	}

	//---------------------------------------------------------------------------
	// 起動
	//---------------------------------------------------------------------------
	public static void main(String[] args) {
		(new JFoqmark()).setVisible(true);
	}

	//---------------------------------------------------------------------------
	// コンポーネントの所定位置への配置・外観の設定部
	//---------------------------------------------------------------------------
	private void initComponents() {
		//
		// メインウィンドウのレイアウト
		//
		Insets insets = new Insets(3, 3, 3, 3);
		// Grid row counter, incremented after each row of components is placed.
		int y = 0;
		//
		// メニューバーの初期化
		//
		jmb = new JMenuBar();
		jme_file = new JMenu("ファイル");
		jmi_open = new JMenuItem("採点用データを開く...");
		jmi_rsfile = new JMenuItem("ファイルからの成績データ入力...");
		jmi_quit = new JMenuItem("終了");
		jme_help = new JMenu("ヘルプ");
		jmi_verinf = new JMenuItem("バージョン情報...");
		//
		// GUI設定
		//
		m_settings.design_gui(this.getContentPane());
		// Starts with the plain title, because no data file is open yet.
		set_filename("");
		//
		//＜ファイル＞
		//
		m_settings.design_gui(jmb);
		m_settings.design_gui(jme_file);
		//
		// 採点用データを開く
		//
		m_settings.design_gui(jmi_open);
		// Ctrl+O opens a data file.
		jmi_open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		jmi_open.addActionListener(this);
		jme_file.add(jmi_open);
		//
		// ファイルからの成績データ入力
		//
		m_settings.design_gui(jmi_rsfile);
		// Stays disabled until open_oqxml loads a data file successfully, because the dialog adds
		// results to that data. Ctrl+R opens the dialog once it is enabled.
		jmi_rsfile.setEnabled(false);
		jmi_rsfile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
		jmi_rsfile.addActionListener(this);
		jme_file.add(jmi_rsfile);
		//
		// セパレータ
		//
		JSeparator sep = new JSeparator();
		m_settings.design_gui(sep);
		jme_file.add(sep);
		//
		// 終了
		//
		m_settings.design_gui(jmi_quit);
		jmi_quit.addActionListener(this);
		jme_file.add(jmi_quit);
		//
		// ファイルメニューのバーへの追加
		//
		jmb.add(jme_file);
		//
		//＜ヘルプ＞
		//
		m_settings.design_gui(jme_help);
		//
		// バージョン情報
		//
		m_settings.design_gui(jmi_verinf);
		jmi_verinf.addActionListener(this);
		jme_help.add(jmi_verinf);
		//
		// ヘルプメニューのバーへの追加
		//
		jmb.add(jme_help);
		//
		// メニューのウィンドウへの追加
		//
		m_settings.design_gui(jmb);
		this.setJMenuBar(jmb);
		//
		// ウィンドウクローズ時の動作設定
		//
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		this.setTitle("oq-marker");
		//
		// ウィンドウのレイアウト決定
		//
		this.setLayout(new GridBagLayout());
		//
		// Question データラベル
		//
		JLabel jl_qfile = new JLabel("採点用データ");
		m_settings.design_gui(jl_qfile);
		GridBagConstraints gbc_jl_qfile = new GridBagConstraints();
		gbc_jl_qfile.gridx = 0;
		gbc_jl_qfile.gridy = y;
		gbc_jl_qfile.insets = insets;
		gbc_jl_qfile.anchor = GridBagConstraints.WEST;
		getContentPane().add(jl_qfile, gbc_jl_qfile);
		//
		// Question データ名
		//
		jtf_qfile.setEditable(false);
		m_settings.design_gui(jtf_qfile);
		GridBagConstraints gbc_jtf_qfile = new GridBagConstraints();
		gbc_jtf_qfile.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtf_qfile.gridx = 1;
		gbc_jtf_qfile.gridy = y;
		gbc_jtf_qfile.gridwidth = 2;
		gbc_jtf_qfile.insets = insets;
		getContentPane().add(jtf_qfile, gbc_jtf_qfile);
		//
		++y;
		//
		// 入力ボタン
		//
		m_settings.design_gui(jbt_input);
		// Clipboard input is disabled for the same reason as the file-input menu item, and
		// open_oqxml enables both together.
		jbt_input.setEnabled(false);
		GridBagConstraints gbc_jbt_input = new GridBagConstraints();
		gbc_jbt_input.anchor = GridBagConstraints.WEST;
		gbc_jbt_input.fill = GridBagConstraints.BOTH;
		gbc_jbt_input.gridx = 0;
		gbc_jbt_input.gridy = y;
		gbc_jbt_input.gridwidth = 3;
		gbc_jbt_input.weightx = 1.0;
		// Vertical weight 1 against the marks area's 5, so extra height is split 1:5 between this
		// row and the marks. For example, 120 spare pixels give 20 and 100.
		gbc_jbt_input.weighty = 1.0;
		gbc_jbt_input.insets = insets;
		getContentPane().add(jbt_input, gbc_jbt_input);
		jbt_input.addActionListener(this);
		//
		++y;
		//
		// 項目名ラベル
		//
		JLabel jl_head = new JLabel("項目名");
		m_settings.design_gui(jl_head);
		GridBagConstraints gbc_jl_head = new GridBagConstraints();
		gbc_jl_head.gridx = 0;
		gbc_jl_head.gridy = y;
		gbc_jl_head.insets = insets;
		gbc_jl_head.anchor = GridBagConstraints.WEST;
		getContentPane().add(jl_head, gbc_jl_head);
		//
		// 項目名
		//
		jtf_head.setEditable(false);
		m_settings.design_gui(jtf_head);
		GridBagConstraints gbc_jtf_head = new GridBagConstraints();
		gbc_jtf_head.anchor = GridBagConstraints.WEST;
		gbc_jtf_head.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtf_head.gridx = 1;
		gbc_jtf_head.gridy = y;
		gbc_jtf_head.weightx = 1.0;
		gbc_jtf_head.insets = insets;
		getContentPane().add(jtf_head, gbc_jtf_head);
		//
		// 項目名コピーボタン
		//
		m_settings.design_gui(jbt_head);
		GridBagConstraints gbc_jbt_head = new GridBagConstraints();
		gbc_jbt_head.anchor = GridBagConstraints.EAST;
		gbc_jbt_head.gridx = 2;
		gbc_jbt_head.gridy = y;
		gbc_jbt_head.gridwidth = 2;
		gbc_jbt_head.insets = insets;
		getContentPane().add(jbt_head, gbc_jbt_head);
		jbt_head.addActionListener(this);
		//
		++y;
		//
		// 成績ラベル
		//
		JLabel jl_mark = new JLabel("成績");
		m_settings.design_gui(jl_mark);
		GridBagConstraints gbc_jl_mark = new GridBagConstraints();
		gbc_jl_mark.gridx = 0;
		gbc_jl_mark.gridy = y;
		gbc_jl_mark.insets = insets;
		gbc_jl_mark.anchor = GridBagConstraints.NORTHWEST;
		getContentPane().add(jl_mark, gbc_jl_mark);
		//
		// 成績
		//
		m_settings.design_Jscta(jta_mark);
		// Wrapping is turned off so each result line stays on one line in the marks area.
		jta_mark.get_jta().setLineWrap(false);
		GridBagConstraints gbc_jta_mark = new GridBagConstraints();
		gbc_jta_mark.fill = GridBagConstraints.BOTH;
		gbc_jta_mark.gridx = 1;
		gbc_jta_mark.gridy = y;
		gbc_jta_mark.gridwidth = 2;
		gbc_jta_mark.weightx = 1.0;
		gbc_jta_mark.weighty = 5.0;
		gbc_jta_mark.insets = insets;
		getContentPane().add(jta_mark, gbc_jta_mark);
		//
		++y;
		//
		// 成績コピーボタン
		//
		m_settings.design_gui(jbt_copy);
		GridBagConstraints gbc_jbt_copy = new GridBagConstraints();
		gbc_jbt_copy.anchor = GridBagConstraints.EAST;
		gbc_jbt_copy.gridx = 2;
		gbc_jbt_copy.gridy = y;
		gbc_jbt_copy.gridwidth = 1;
		gbc_jbt_copy.insets = insets;
		getContentPane().add(jbt_copy, gbc_jbt_copy);
		jbt_copy.addActionListener(this);
		//
		++y;
		//
		// フレームサイズの調整
		//
		pack();
	}

	//---------------------------------------------------------------------------
	// イベント実行メソッド
	//---------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The system clipboard is fetched for each event and is used by the two copy buttons and
		// the input button.
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		//
		// メニューイベント
		//
		// 採点用データを開く
		//
		if (source == jmi_open) {
			open_oqxml();
			//
			// 成績読み込み
			//
		} else if (source == jmi_rsfile) {
			(new JFfilein(this, m_settings)).setVisible(true);
			//
			// 項目名コピーボタン
			//
		} else if (source == jbt_head) {
			// The header copy puts the Resset title on the first line and the header field's text
			// on the second.
			String cstr = m_rst.get_title() + "\n" + jtf_head.getText();
			StringSelection trds = new StringSelection(cstr);
			cb.setContents(trds, trds);
			//
			// 成績コピーボタン
			//
		} else if (source == jbt_copy) {
			// Copies the whole marks area, including every block appended so far.
			StringSelection trds = new StringSelection(jta_mark.get_text());
			cb.setContents(trds, trds);
			//
			// 成績インプットボタン
			//
		} else if (source == jbt_input) {
			try {
				// Reads the clipboard as text. Content that is not text, or a read error, shows
				// the message and leaves the marks unchanged.
				input_mark((String)cb.getData(DataFlavor.stringFlavor));
			} catch (UnsupportedFlavorException | IOException e1) {
				JOptionPane.showMessageDialog(this, "クリップボードに成績データがありません。", "oq-marker", JOptionPane.ERROR_MESSAGE);
			}
			//
			// 終了
			//
		} else if (source == jmi_quit) {
			// Settings are saved here too, because System.exit skips the window-closing listener.
			m_settings.save_settings();
			System.exit(0);
			//
			// バージョン情報
			//
		} else if (source == jmi_verinf) {
			(new JDverinf(this, "0.9")).setVisible(true);
		}
	}

	//---------------------------------------------------------------------------
	// 採点データの読み込み
	//---------------------------------------------------------------------------
	public void open_oqxml() {
		// Asks for a .oqmk file, starting at the current data path, and loads it with read_oqxml.
		// A return of 1 is treated as failure: the title and m_fname reset, while the path field
		// and the enabled controls keep their earlier state. Any other return records the path in
		// the title and the field and enables both clipboard and file input.
		Cintfilec fd = new Cintfilec(m_fname, "",
				new FileNameExtensionFilter("oq Mark Files", "oqmk"), null);
		m_settings.design_gui(fd);
		int risel = fd.showOpenDialog(this);
		if (risel == JFileChooser.APPROVE_OPTION) {
			if (m_rst.read_oqxml(fd.getSelectedFile().getPath()) == 1) {
				set_filename("");
			} else {
				set_filename(fd.getSelectedFile().getPath());
				jtf_qfile.setText(fd.getSelectedFile().getPath());
				jbt_input.setEnabled(true);
				jmi_rsfile.setEnabled(true);
			}
		}

	}

	//---------------------------------------------------------------------------
	// 成績を読み込むメソッド
	//---------------------------------------------------------------------------
	public void input_mark(String rsdata) {
		// Adds one block of result text to the Resset. It then appends the Resset's results to
		// whatever the marks area already holds and replaces the header field with get_field().
		// The clipboard button and JFfilein.read_results both call it, once per block.
		m_rst.add_data(rsdata);
		jta_mark.set_text(jta_mark.get_text() + m_rst.get_results());
		jtf_head.setText(m_rst.get_field());
	}

	//---------------------------------------------------------------------------
	// set_filename --- ファイル名を表示する
	//---------------------------------------------------------------------------
	public void set_filename(String fname) {
		// A non-empty path shows the name, the parent folder and the program name; for example,
		// /data/exam.oqmk gives "exam.oqmk  /data   oq-marker". An empty path leaves only
		// "oq-marker".
		m_fname = fname;
		if (!m_fname.equals("")) {
			File nfs = new File(m_fname);
			this.setTitle(nfs.getName() + "  " + nfs.getParent() + "   " + "oq-marker");
		} else {
			this.setTitle("oq-marker");
		}
	}
}
