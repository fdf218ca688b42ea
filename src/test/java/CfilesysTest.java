/*
 * Checks that closing the overwrite confirmation dialog without answering it makes check_save and
 * check_copy both return 2 and leave the existing target unchanged. A timer armed before each call
 * closes the dialog once it appears.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// 確認ダイアログを使うテスト: ディスプレイ(Xvfb)が必要
public class CfilesysTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	// 次に開く確認ダイアログを、答えずに閉じる
	private static void close_next_dialog() {
		JFoqmarkTest.when_shown(d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	public void closing_the_overwrite_dialog_keeps_the_file() throws Exception {
		Cfilesys fs = new Cfilesys();
		File src = m_tmp.newFile("src.txt");
		File dst = m_tmp.newFile("dst.txt");
		Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
		Files.write(dst.toPath(), "old".getBytes(StandardCharsets.UTF_8));

		// The timer is armed first because check_save does not return until its modal dialog has
		// been closed.
		close_next_dialog();
		assertEquals(2, fs.check_save(null, dst.getPath(), "UTF-8", "new"));
		close_next_dialog();
		assertEquals(2, fs.check_copy(null, src.getPath(), dst.getPath()));
		// dst still reads "old", so neither the save of "new" nor the copy from src wrote to it.
		assertEquals("old", fs.load(dst.getPath(), "UTF-8"));
	}
}
