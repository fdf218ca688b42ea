/*
 * Tests the marking engine without a display. Each case writes question-set XML to a temporary
 * file, reads it with read_oqxml, feeds tab-separated answer rows through add_data and compares
 * the output of get_results. A result row holds the ID, one mark per answer field, and then the
 * score as a percentage of the points. The marks are ○ for right, × for wrong, blank when a right
 * answer does not count, and － for a field that is not marked.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RessetTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	// README の例の問題セット
	static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<question_set xml:lang=\"ja\">\n"
			+ "<question_set_header><title>小テスト</title></question_set_header>\n"
			+ "<question_body><question_headline>足し算</question_headline><question_text>1+1は？</question_text>\n"
			+ "<answer><ans_text><ans_right>2</ans_right><ans_pt>10</ans_pt></ans_text></answer></question_body>\n"
			+ "<question_body><question_headline>色</question_headline><answer>\n"
			+ "<ans_header><ans_order>random</ans_order><ans_cond>perfect</ans_cond></ans_header>\n"
			+ "<ans_text><ans_right>赤</ans_right><ans_pt>5</ans_pt></ans_text>\n"
			+ "<ans_text><ans_right>青</ans_right><ans_pt>5</ans_pt></ans_text>\n"
			+ "</answer></question_body></question_set>\n";

	private Resset read(String xml) throws Exception {
		File f = m_tmp.newFile();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Resset rst = new Resset();
		// A return of 0 means the read succeeded; the marking test shows that failures return 1.
		assertEquals(0, rst.read_oqxml(f.getPath()));
		return rst;
	}

	// 一問の問題セット: 見出しの下に answer の中身
	private Resset read_answer(String answer) throws Exception {
		return read("<question_set><question_body><answer>" + answer + "</answer></question_body></question_set>");
	}

	private static String field(String right, int pt) {
		return "<ans_text><ans_right>" + right + "</ans_right><ans_pt>" + pt + "</ans_pt></ans_text>";
	}

	private static String mark(Resset rst, String rsdata) {
		rst.add_data(rsdata);
		return rst.get_results();
	}

	@Test
	public void marks_the_examinees_of_a_question_set() throws Exception {
		Resset rst = read(SAMPLE);
		assertEquals("小テスト", rst.get_title());
		// The header has one column per answer field, labelled with its question number, so both
		// colour fields show 2.
		assertEquals("ID\t1\t2\t2\t得点", rst.get_field());
		assertEquals("s01\t○\t○\t○\t100\ns02\t×\t\t×\t0\n", mark(rst, "s01\t2\t青\t赤\ns02\t3\t赤"));

		File bad = m_tmp.newFile();
		Files.write(bad.toPath(), "s01\t2\n".getBytes(StandardCharsets.UTF_8));
		// Text that is not XML and a file that does not exist both return 1.
		assertEquals(1, rst.read_oqxml(bad.getPath()));
		assertEquals(1, rst.read_oqxml(new File(m_tmp.getRoot(), "none.oqmk").getPath()));
		// 読めなければ前のデータのまま
		assertEquals("ID\t1\t2\t2\t得点", rst.get_field());
		// s03 answers only the first question, so 10 of the 20 points gives 50.
		assertEquals("s03\t○\t×\t×\t50\n", mark(rst, "s03\t2"));
	}

	@Test
	public void order_and_condition_of_an_answer() throws Exception {
		String two = field("赤", 5) + field("青", 5);
		// 順番通り、独立
		Resset normal = read_answer(two);
		// In order mode, each answer is compared with the field at the same position, so a, which
		// swaps the colours, gets both wrong.
		assertEquals("a\t×\t×\t0\nb\t○\t×\t50\n", mark(normal, "a\t青\t赤\nb\t赤\t黄"));
		// 順不同
		Resset random = read_answer("<ans_header><ans_order>random</ans_order></ans_header>" + two);
		// In random mode, a right answer counts in any position, so b's 赤 in the second slot is
		// still ○.
		assertEquals("a\t○\t○\t100\nb\t×\t○\t50\n", mark(random, "a\t青\t赤\nb\t黄\t赤"));
		// 全正解が条件
		Resset perfect = read_answer("<ans_header><ans_cond>perfect</ans_cond></ans_header>" + two);
		// Under perfect, points are given only when every field is right. b's correct 赤 is
		// therefore blank rather than ○, and b scores 0.
		assertEquals("a\t○\t○\t100\nb\t\t×\t0\n", mark(perfect, "a\t赤\t青\nb\t赤\t黄"));
	}

	@Test
	public void regex_none_and_select_fields() throws Exception {
		Resset rst = read_answer(
				"<ans_text><ans_right>100円</ans_right><ans_match regex=\"1\">[0-9]+ ?円</ans_match><ans_pt>1</ans_pt></ans_text>"
				+ "<ans_text><ans_right>x</ans_right><ans_match none=\"1\"></ans_match><ans_pt>1</ans_pt></ans_text>"
				+ "<ans_select><ans_item>犬</ans_item><ans_item>猫</ans_item><ans_right>猫</ans_right><ans_pt>1</ans_pt></ans_select>");
		assertEquals("ID\t1\t1\t1\t得点", rst.get_field());
		// The regex field accepts "100 円" but not "円". The none field shows － and carries no
		// weight, so a scores 2 of 3 points, truncated to 66.
		assertEquals("a\t○\t－\t○\t66\nb\t×\t－\t×\t0\n", mark(rst, "a\t100 円\tx\t猫\nb\t円\t\t犬"));
		// 文字参照で分かれて届く正解も一続き
		assertEquals("a\t○\t100\nb\t×\t0\n", mark(read_answer(field("A&amp;B", 1)), "a\tA&B\nb\tB"));
	}

	@Test
	public void score_from_the_points() throws Exception {
		Resset rst = read_answer(field("a", 1) + field("b", 3) + field("c", 6));
		// "-" is marked wrong. s gets 3+6 of 10 points (90), and t gets 1 (10).
		assertEquals("s\t×\t○\t○\t90\nt\t○\t×\t×\t10\n", mark(rst, "s\t-\tb\tc\nt\ta\t-\t-"));
		// 配点なし
		assertEquals("s\t○\t100\n", mark(read_answer(field("a", 0)), "s\ta"));
	}

	@Test
	public void field_names_follow_nested_questions() throws Exception {
		Resset rst = read("<question_set><question_body><answer>" + field("a", 1) + "</answer></question_body>"
				+ "<question_body><answer>" + field("b", 1) + "</answer>"
				+ "<question_body><answer>" + field("c", 1) + field("d", 1) + "</answer></question_body></question_body>"
				+ "<question_body><answer>" + field("e", 1) + "</answer></question_body></question_set>");
		assertEquals("", rst.get_title());
		// A nested question_body is numbered under its parent, so the child of question 2 is 2.1,
		// and top-level numbering then resumes at 3.
		assertEquals("ID\t1\t2\t2.1\t2.1\t3\t得点", rst.get_field());
		assertEquals("s\t○\t○\t○\t×\t○\t80\n", mark(rst, "s\ta\tb\tc\tx\te"));
	}

	@Test
	public void results_lines() throws Exception {
		Resset rst = read(SAMPLE);
		// 空行は飛ばし、無い解答は空、CRLF も行区切り
		assertEquals("s01\t○\t○\t○\t100\ns02\t×\t×\t×\t0\n", mark(rst, "\r\ns01\t2\t赤\t青\r\n\r\ns02\r\n"));
		// 読めなかったファイル(null)は何も足さない
		assertEquals("", mark(rst, null));
	}
}
