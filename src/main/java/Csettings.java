/*
 * Keeps three string settings (font size, folder, bookmark file) and a language id, and styles
 * Swing components from them. load_settings reads the UTF-8 file "settings" and rebuilds both
 * fonts from the stored size; save_settings writes make_savetext back in the same line order. The
 * design_* methods paint components with colors taken from the platform's SystemColor values and
 * with the fonts held here, so load_settings has to run before them for a saved size to take
 * effect. set_gui_lang sets text direction from a language id.
 */
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

/** Configuration Information Treatment Class
**/

public class Csettings {
	private final String SAVE_FILE = "settings";
	/**
	 * Length of m_set, and the number of lines that load_settings reads and make_savetext writes
	 * after the header line.
	 */
	private final int SETTINGS_NUMBER = 3;

	/**
	 * Indexes into m_set. The position of a value in the saved file follows the same order.
	 */
	public static final int SET_FONT_SIZE = 0;
	public static final int SET_FOLDER = 1;
	public static final int SET_FILE = 2;

	/**
	 * Kind codes for design_gui(int, JComponent). DESIGN_NORMAL matches no case there, so passing
	 * it leaves the component unchanged.
	 */
	public static final int DESIGN_NORMAL = 0;
	public static final int DESIGN_EM = 2;
	public static final int DESIGN_H1 = 5;
	public static final int DESIGN_TOOL_NORMAL = 10;
	public static final int DESIGN_TOOL_H1 = 15;

	/**
	 * Stored as text. The font size is parsed only when fonts are built in load_settings, and
	 * again on each DESIGN_TOOL_* call.
	 */
	private String[] m_set = new String[SETTINGS_NUMBER];

	// Color List
	private Color m_thcol1;		// Theme-Color1 - Light
	private Color m_txcol1;		// Text-Color2  - Light
	private Color m_thcol2;		// Theme-Color1 - Middle
	private Color m_txcol2;		// Theme-Color2 - Middle  -  archaic

	private Color m_thcol3;		// Theme-Color1 - Dark
	private Color m_txcol3;		// Theme-Color2 - Dark

	private Color m_bgcol = SystemColor.control;			// Basic BackGround
	private Color m_txbgcol = SystemColor.text;				// Text BackGround
	private Color m_frcol = SystemColor.controlText;		// Front Text
	private Color m_seltxtcol = SystemColor.textHighlightText;
	private Color m_selcol = SystemColor.textHighlight;		// 選択バック
	/**
	 * Midpoint of the caption color and the background, channel by channel. This equals
	 * get_color(1,1).
	 */
	private Color m_bdcol = new Color((SystemColor.activeCaption.getRed()+m_bgcol.getRed())/2,(SystemColor.activeCaption.getGreen()+m_bgcol.getGreen())/2,(SystemColor.activeCaption.getBlue()+m_bgcol.getBlue())/2);
	private int m_bd_width = 1;

	/**
	 * Defaults used when no settings file can be read. Only load_settings replaces them, so
	 * calling set_settings(SET_FONT_SIZE, …) alone does not change these fonts.
	 */
	private Font m_sfont = new Font("Dialog",Font.PLAIN, 14);
	private Font m_editfont = new Font("Monospaced",Font.PLAIN, 14);

	private String m_lang;					// 表示言語


	// ****************************************************************************************************** Constructor
	public Csettings(){
		m_set[SET_FONT_SIZE] = "14";		// Font Size
		m_set[SET_FOLDER] = "";			// OQ Folder
		m_set[SET_FILE] = "";			// Bookmark File
		m_lang = "ja";
	}

	// ****************************************************************************************************** Settings-Loader
	public void load_settings(){
		try{
			FileInputStream sfin = new FileInputStream(SAVE_FILE);
			InputStreamReader sisr = new InputStreamReader(sfin,"UTF-8");
			BufferedReader sbr = new BufferedReader(sisr);

			// The header line written by make_savetext is read and discarded. Each following line
			// fills m_set[0], m_set[1] and m_set[2] in turn.
			sbr.readLine();						// First Line (Just Version, Cancel)
			for(int read_cnt = 0;read_cnt < SETTINGS_NUMBER;read_cnt++){ m_set[read_cnt] = sbr.readLine(); }

			sfin.close();
			sisr.close();
			sfin.close();
		}catch(Exception e){									// 読み込めなければフォントは変更しない.
			// When the file is missing or unreadable, the constructor defaults and the current
			// fonts stay as they are.
			return;
		}

		// settings設定部
		int tmp_fsize = Integer.parseInt(m_set[SET_FONT_SIZE]);
		// Out-of-range sizes fall back to 14. For example, a stored "200" gives 14-point fonts
		// here.
		if(tmp_fsize <1 || tmp_fsize > 128){ tmp_fsize = 14; }

		m_sfont = new Font("Dialog",Font.PLAIN, tmp_fsize);
		m_editfont = new Font("Monospaced",Font.PLAIN, tmp_fsize);

	}
	// ****************************************************************************************************** Settings Change
	public void set_settings(int set, String changeset){ m_set[set] = changeset; }

	// ****************************************************************************************************** Language Change
	public void set_lang(String newlang){ m_lang = newlang; }


	// ****************************************************************************************************** GET-COLOR
	public Color get_color(int theme, int text){		// themeとtextの割合によりバランスの取れた色を取得する.
		// Weighted average of the caption color and the background, with weights theme and text.
		// For example, with caption red 90 and background red 240, get_color(2,1) gives
		// (180+240)/3 = 140. theme+text must not be zero, or the division throws.
		return new Color((SystemColor.activeCaption.getRed()*theme+m_bgcol.getRed()*text)/(theme+text),(SystemColor.activeCaption.getGreen()*theme+m_bgcol.getGreen()*text)/(theme+text),(SystemColor.activeCaption.getBlue()*theme+m_bgcol.getBlue()*text)/(theme+text));
	}

	// ****************************************************************************************************** Settings Information get
	public String get_settings(int target){ return m_set[target]; }

	// ****************************************************************************************************** Language Information get
	public String get_lang(){ return	m_lang; }

	// ****************************************************************************************************** Settings SAVE / Load in Class
	public int save_settings(){
		// Returns 1 after a full write and 0 on any exception. The file is rewritten in place.
		try{
			FileOutputStream sfout = new FileOutputStream(SAVE_FILE);
			OutputStreamWriter sosw = new OutputStreamWriter(sfout, "UTF-8");
			BufferedWriter sbw = new BufferedWriter(sosw);

			sbw.write(make_savetext());

			sbw.close();
			sosw.close();
			sfout.close();
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
	public String make_savetext(){
		// The header line is followed by one line per setting, in index order. A value containing
		// a line break would make load_settings read it into the wrong slots.
		String md_text = "oq-producer1.0\n";
		for(int cha_l = 0;cha_l <  SETTINGS_NUMBER;cha_l++){ md_text = md_text + m_set[cha_l] + "\n"; }
		return md_text;
	}

	// ****************************************************************************************************** Control GUI (Texts)
	// 色とフォントを変更
	public void design_textgui(JTextComponent jtex){
		jtex.setForeground(m_frcol);
		jtex.setBackground(m_txbgcol);
		jtex.setSelectionColor(m_selcol);
		jtex.setSelectedTextColor(m_seltxtcol);
		jtex.setBorder(new LineBorder(m_bdcol, m_bd_width));
		jtex.setFont(m_editfont);
	}

	/**
	 * Read-only variant: it uses the control background instead of the text background, sets no
	 * selection colors and switches editing off.
	 */
	public void design_textgui_noedit(JTextComponent jtex){
		jtex.setForeground(m_frcol);
		jtex.setBackground(m_bgcol);
		jtex.setBorder(new LineBorder(m_bdcol, m_bd_width));
		jtex.setEditable(false);
		jtex.setFont(m_editfont);
	}



	//////////////////////////////////////////////////////////////////////////////////////////////////////// オリジナルコンポーネントスタイル化

	// ***************************************************** Jscta(Jscrolltextarea) Style化
	public void design_Jscta(Jscta jsc){
		// Styles the outer scroll container with the UI font, then gives the inner text area the
		// edit styling. The inner border is removed afterwards so that only the outer border
		// shows.
		jsc.setForeground(m_frcol);
		jsc.setBackground(m_bgcol);
		jsc.setBorder(new LineBorder(m_bdcol, m_bd_width));
		jsc.setFont(m_sfont);
		design_textgui(jsc.get_jta());
		jsc.get_jta().setBorder(null);
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////// メインのGUIエリアをデザイン化(コンポーネント毎のスタイル)

	// ****************************************************************************************************** Control GUI (Text Inputs)
	public void design_gui(Container gui_con){
		// Dispatches on the exact runtime class name. A subclass of JList, JTextField and so on
		// therefore falls through to the generic branch at the end of the other overload.
		design_gui(gui_con, gui_con.getClass().getName());		// Comboboxなどが挟み込んでいる可能性あり
	}


	public void design_gui(Container gui_con, String name){

		if(name.equals("javax.swing.JComboBox")){
			JComboBox jcobo = (JComboBox)gui_con;
			jcobo.setForeground(m_frcol);
			jcobo.setBackground(m_txbgcol);
			jcobo.setFont(m_sfont);
			// An editable combo box also needs its editor component colored, because the combo's
			// own background does not reach the text field.
			if(jcobo.isEditable())jcobo.getEditor().getEditorComponent().setBackground(m_txbgcol);

		}
		else if(name.equals("javax.swing.JList")){
			JList jlis = (JList)gui_con;
			jlis.setOpaque(true);
			jlis.setForeground(m_frcol);
			jlis.setBackground(m_txbgcol);
			jlis.setSelectionForeground(m_seltxtcol);
			jlis.setSelectionBackground(m_selcol);
			jlis.setFont(m_sfont);
		}else if(name.equals("javax.swing.JSpinner")){
			JSpinner jspi = (JSpinner)gui_con;
			// Assumes the spinner's editor is a JSpinner.DefaultEditor, or the cast fails. Colors
			// go on the inner text field, and the border goes on the spinner itself.
			JSpinner.DefaultEditor ce = (JSpinner.DefaultEditor)jspi.getEditor();
			JTextField jtf = ce.getTextField();
			jtf.setForeground(m_frcol);
			jtf.setBackground(m_txbgcol);
			jtf.setFont(m_sfont);
			jspi.setBorder(new LineBorder(m_bdcol, m_bd_width));

		}else if(name.equals("javax.swing.JScrollPane")){
			JScrollPane jspn = (JScrollPane)gui_con;
			jspn.setBorder(new LineBorder(m_bdcol, m_bd_width));

		}else if(name.equals("javax.swing.JTextField") || name.equals("javax.swing.JTextArea") || name.equals("javax.swing.JPasswordField")){
			JTextComponent jtxc = (JTextComponent)gui_con;
			jtxc.setForeground(m_frcol);

			// Editability is read at styling time, so a later setEditable call does not switch the
			// background.
			if(jtxc.isEditable()){					// 編集可能なら
				jtxc.setBackground(m_txbgcol);
			}else{
				jtxc.setBackground(m_bgcol);		// 不可なら
			}

			jtxc.setSelectionColor(m_selcol);
			jtxc.setSelectedTextColor(m_seltxtcol);

			jtxc.setBorder(new LineBorder(m_bdcol, m_bd_width));
			jtxc.setFont(m_editfont);
		}else if(name.equals("javax.swing.JMenuItem")){
			JMenuItem jmt = (JMenuItem)gui_con;
			jmt.setOpaque(true);
			jmt.setForeground(m_frcol);
			jmt.setBackground(m_bgcol);
			jmt.setFont(m_sfont);
		}
		else if(name.equals("javax.swing.JDialog")){
			JDialog jd = (JDialog)gui_con;
			jd.getContentPane().setForeground(m_frcol);
			jd.getContentPane().setBackground(m_bgcol);
			jd.getContentPane().setFont(m_sfont);
			jd.setFont(m_sfont);
		}
		else{
			// Any other container gets only the base foreground, background and UI font.
			gui_con.setForeground(m_frcol);
			gui_con.setBackground(m_bgcol);
			gui_con.setFont(m_sfont);
		}
	}
	public void set_gui_lang(Container gui_con, String target){ set_gui_lang(gui_con, gui_con.getClass().getName(), target); }

	public void set_gui_lang(Container gui_con, String name, String target){
		int lang_dir;
		// An empty target means the current m_lang is used.
		if(target.equals("")){
			lang_dir = Cmlang.id_to_dir(m_lang);
		}else{
			lang_dir = Cmlang.id_to_dir(target);
		}

		if(name.equals("javax.swing.JComboBox")){
			JComboBox jcobo = (JComboBox)gui_con;
			// A direction value of 0 is taken as left-to-right; any other value gives
			// right-to-left. The editor component is oriented too, so the typed text follows the
			// same direction.
			if(lang_dir == 0){
				jcobo.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
				jcobo.getEditor().getEditorComponent().setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else{
				jcobo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
				jcobo.getEditor().getEditorComponent().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}
		}else if(name.equals("javax.swing.JList")){
		}
		else if(name.equals("javax.swing.JScrollPane")){
		}
		else if(name.equals("javax.swing.JTextField") || name.equals("javax.swing.JTextArea")){		// テキスト系
			JTextComponent jtc = (JTextComponent)gui_con;
			if(lang_dir == 0){
				jtc.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else{
				jtc.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}
		}else if(name.equals("javax.swing.JMenuItem")){
		}
		else if(name.equals("javax.swing.JDialog")){
		}
		else if(name.equals("Jscta")){
			// Matches the class name "Jscta" exactly, as returned by getClass().getName().
			Jscta jsct = (Jscta)gui_con;
			if(lang_dir == 0){
				jsct.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else{
				jsct.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}
		}
	}

	/**
	 * Same styling as the DESIGN_H1 case: opaque, caption text color, and the background weighted
	 * two parts caption to one part background.
	 */
	public void design_gui1(JComponent jcon){
		jcon.setForeground(SystemColor.activeCaptionText);
		jcon.setOpaque(true);
		jcon.setBackground(get_color(2,1));
		jcon.setFont(m_sfont);
	}
	/**
	 * Same styling as the DESIGN_EM case, with the background weighted one part caption to two
	 * parts background.
	 */
	public void design_gui2(JComponent jcon){
		jcon.setForeground(SystemColor.activeCaptionText);
		jcon.setOpaque(true);
		jcon.setBackground(get_color(1,2));
		jcon.setFont(m_sfont);
	}

	// ****************************************************************************************************** Design JComponent
	public void design_gui(int kind, JComponent jcon){
		switch(kind){
			case DESIGN_EM:			// Dark Wide Title
				jcon.setForeground(SystemColor.activeCaptionText);
				jcon.setOpaque(true);
				jcon.setBackground(get_color(1,2));
				jcon.setFont(m_sfont);
				break;
			case DESIGN_H1:			// Bright Narrow Title
				jcon.setForeground(SystemColor.activeCaptionText);
				jcon.setOpaque(true);
				jcon.setBackground(get_color(2,1));
				jcon.setFont(m_sfont);
				break;
			case DESIGN_TOOL_NORMAL:
				jcon.setOpaque(true);
				jcon.setForeground(m_frcol);
				jcon.setBackground(m_bgcol);
				// The tool font is 0.875 times the stored size string, truncated. For example,
				// "14" gives 12.25, which becomes 12. The string is parsed directly, so the 1–128
				// clamp in load_settings does not apply here.
				jcon.setFont(new Font("Dialog",Font.PLAIN,(int)(0.875*Integer.parseInt(m_set[SET_FONT_SIZE]))));
				break;
			case DESIGN_TOOL_H1:
				jcon.setOpaque(true);
				jcon.setForeground(SystemColor.activeCaptionText);
				jcon.setBackground(get_color(2,1));
				jcon.setFont(new Font("Dialog",Font.PLAIN,(int)(0.875*Integer.parseInt(m_set[SET_FONT_SIZE]))));
				break;
		}
	}


}
