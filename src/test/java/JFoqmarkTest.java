/*
 * Drives the real main window through its Swing components. Each test starts the application with
 * main, finds the showing JFoqmark frame, and uses reflection to click its private buttons or read
 * its fields. Modal dialogs, such as the file chooser, are handled by a polling timer that is
 * armed before the action that opens them. Marking data comes from the sample question set in
 * RessetTest, written to a temporary folder. Grades are read back from the marks area or from the
 * system clipboard.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// 画面を使うテスト: ディスプレイ(Xvfb)が必要
public class JFoqmarkTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private JFoqmark m_jfom;
	private Clipboard m_cb = Toolkit.getDefaultToolkit().getSystemClipboard();

	@Before
	public void start() {
		JFoqmark.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			// Frame.getFrames also returns frames disposed by earlier tests, so the isShowing
			// check skips those and picks the window just opened.
			if (f instanceof JFoqmark && f.isShowing()) {
				m_jfom = (JFoqmark) f;
			}
		}
	}

	@After
	public void close() {
		m_jfom.dispose();
		// The path is relative, so the file is removed from the process's working directory after
		// every test; delete just returns false when the file is absent.
		new File("settings").delete();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	// 次に開くモーダルダイアログを、開いたところで操作する
	static void when_shown(Consumer<JDialog> act) {
		// The timer fires every 100 ms on the event dispatch thread, so it keeps running while the
		// caller is blocked in the modal dialog. It stops at the first showing JDialog, so each
		// call handles one dialog, and it polls forever if none appears.
		Timer t = new Timer(100, null);
		t.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					t.stop();
					act.accept((JDialog) w);
					return;
				}
			}
		});
		t.start();
	}

	private static void choose(File f) {
		when_shown(d -> {
			// This relies on JFileChooser.showDialog placing the chooser as the first component of
			// the dialog's content pane. approveSelection closes the dialog as if OK had been
			// pressed.
			JFileChooser fc = (JFileChooser) d.getContentPane().getComponent(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	private File write(File f, String text) throws Exception {
		// Missing parent folders are created so that nested paths such as sub/b.txt can be written
		// directly.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private void open(File f) {
		// The chooser handler must be armed first, because open_oqxml shows the file dialog and
		// blocks until it is answered.
		choose(f);
		m_jfom.open_oqxml();
	}

	private File open_sample() throws Exception {
		File f = write(new File(m_tmp.getRoot(), "sample.oqmk"), RessetTest.SAMPLE);
		open(f);
		return f;
	}

	private String clipboard() throws Exception {
		return (String) m_cb.getData(DataFlavor.stringFlavor);
	}

	private String grades() throws Exception {
		return ((Jscta) get(m_jfom, "jta_mark")).get_text();
	}

	@Test
	public void starts_with_input_disabled() throws Exception {
		assertEquals("oq-marker", m_jfom.getTitle());
		assertFalse(((AbstractButton) get(m_jfom, "jbt_input")).isEnabled());
		assertFalse(((AbstractButton) get(m_jfom, "jmi_rsfile")).isEnabled());
	}

	@Test
	public void opens_marking_data() throws Exception {
		// A file that cannot be parsed must leave the window as it started, with the default title
		// and the input button disabled.
		open(write(new File(m_tmp.getRoot(), "broken.oqmk"), "<question_set>"));
		assertEquals("oq-marker", m_jfom.getTitle());
		assertFalse(((AbstractButton) get(m_jfom, "jbt_input")).isEnabled());

		File f = open_sample();
		// After a successful open, the title is the file name, two spaces, the parent folder,
		// three spaces, then the application name.
		assertEquals("sample.oqmk  " + f.getParent() + "   oq-marker", m_jfom.getTitle());
		assertTrue(((AbstractButton) get(m_jfom, "jbt_input")).isEnabled());
		assertTrue(((AbstractButton) get(m_jfom, "jmi_rsfile")).isEnabled());
	}

	@Test
	public void inputs_and_copies_results_from_the_clipboard() throws Exception {
		open_sample();
		// Each input click takes the clipboard row (ID, then one answer per field) and appends its
		// graded line to the marks area.
		m_cb.setContents(new StringSelection("s01\t2\t青\t赤\n"), null);
		((AbstractButton) get(m_jfom, "jbt_input")).doClick();
		m_cb.setContents(new StringSelection("s02\t3\t赤\n"), null);
		((AbstractButton) get(m_jfom, "jbt_input")).doClick();
		assertEquals("ID\t1\t2\t2\t得点", ((JTextField) get(m_jfom, "jtf_head")).getText());
		// For s02, 3 is wrong, so ×. Its 赤 matches a colour, but the perfect condition fails, so
		// that cell is blank. The missing second colour is ×, for a score of 0.
		assertEquals("s01\t○\t○\t○\t100\ns02\t×\t\t×\t0\n", grades());

		((AbstractButton) get(m_jfom, "jbt_head")).doClick();
		// The header button copies the title, a newline, and then the field header.
		assertEquals("小テスト\nID\t1\t2\t2\t得点", clipboard());
		((AbstractButton) get(m_jfom, "jbt_copy")).doClick();
		assertEquals("s01\t○\t○\t○\t100\ns02\t×\t\t×\t0\n", clipboard());
	}

	// ファイルからの成績データ入力を、モード・サブフォルダ・パターンを選んで実行し、読んだ成績を並べて返す
	private String load_files(int type, boolean sub, String pat) throws Exception {
		((Jscta) get(m_jfom, "jta_mark")).set_text("");
		// A new dialog is created on each call and shares the window's settings. The marks area is
		// cleared first so that only this run's rows are returned.
		JFfilein fin = new JFfilein(m_jfom, m_jfom.m_settings);
		((JComboBox<?>) get(fin, "jcbx_type")).setSelectedIndex(type);
		((JCheckBox) get(fin, "jch_sub")).setSelected(sub);
		if (pat != null) {
			((JTextField) get(fin, "jtf_rsfile")).setText(pat);
		}
		((AbstractButton) get(fin, "jbt_exe")).doClick();
		// Sorting makes the comparison independent of the order in which the files were read.
		String[] rows = grades().split("\n");
		Arrays.sort(rows);
		return String.join("\n", rows);
	}

	@Test
	public void inputs_results_from_files() throws Exception {
		open_sample();
		// There are three files: a.txt and c.csv at the top level, and b.txt in a subfolder. b
		// answers only the first question, so both its colours are × and it scores 50.
		File dir = m_tmp.newFolder("rs");
		File a = write(new File(dir, "a.txt"), "a\t2\t赤\t青\n");
		write(new File(dir, "c.csv"), "c\t2\t赤\t青\n");
		write(new File(dir, "sub/b.txt"), "b\t2\n");
		// 通常: ... で選んだ一つのファイル、そのフォルダは設定に残る
		JFfilein fin = new JFfilein(m_jfom, m_jfom.m_settings);
		choose(a);
		((AbstractButton) get(fin, "jbt_rsfile")).doClick();
		// Choosing a file stores its folder, not the file itself, under SET_FOLDER.
		assertEquals(dir.getPath(), m_jfom.m_settings.get_settings(Csettings.SET_FOLDER));
		((AbstractButton) get(fin, "jbt_exe")).doClick();
		assertEquals("a\t○\t○\t○\t100\n", grades());
		// 全てのテキストファイル、以下のフォルダなし・あり
		String ra = "a\t○\t○\t○\t100", rb = "b\t○\t×\t×\t50", rc = "c\t○\t○\t○\t100";
		// Mode 1 leaves out c.csv; searching subfolders adds b.txt.
		assertEquals(ra, load_files(1, false, null));
		assertEquals(ra + "\n" + rb, load_files(1, true, null));
		// 正規表現
		assertEquals(rc, load_files(2, false, "[bc]\\..*"));
		assertEquals(rb + "\n" + rc, load_files(2, true, "[bc]\\..*"));
	}

	@Test
	public void shows_the_version() throws Exception {
		// A one-element array lets the lambda record the dialog, since a local variable captured
		// by a lambda must be effectively final.
		JDialog[] shown = new JDialog[1];
		when_shown(d -> {
			shown[0] = d;
			try {
				((AbstractButton) get(d, "jbt_exit")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		((AbstractButton) get(m_jfom, "jmi_verinf")).doClick();
		assertTrue(shown[0] instanceof JDverinf);
		// The dialog was a JDverinf, and its exit button hid it.
		assertFalse(shown[0].isShowing());
	}

	@Test
	public void saves_and_loads_settings() {
		// The value makes a round trip through two separate instances, so it must come from the
		// saved store and not from memory.
		Csettings set = new Csettings();
		set.set_settings(Csettings.SET_FOLDER, "/results");
		set.save_settings();
		Csettings next = new Csettings();
		next.load_settings();
		assertEquals("/results", next.get_settings(Csettings.SET_FOLDER));
	}
}
