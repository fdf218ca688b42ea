/*
 * Acts as a SAX handler that turns question XML into two trees that grow in step, one of input
 * fields (Cinans) and one of right answers (Crightans), plus two HTML strings: the question texts
 * and an explanation page. A question_body or answer start adds a child to both trees, and its end
 * moves both back to the parent, so both trees follow the element nesting. Text answers and
 * pull-down answers are added as leaves when their elements end, using values the base parser has
 * collected. init must run before parsing, because the handlers use m_input and m_rans directly.
 */
import org.xml.sax.Attributes;

public class Cqparsemark extends Cqxmlparse{

	Cinans m_input;										//Input fields of the answers
	Crightans m_rans;									//Right answers
	private String m_allqtext;							//HTML of all the question texts
	private String m_explanation;						//Explanation (HTML)
	/**
	 * The div is opened lazily, so an explanation with empty text adds no empty div.
	 */
	private int m_exp_tag;								//Explanation div state: 0 none, 1 pending, 2 opened
	private String m_prvkey;							//Text of the private key element

	public void init(Cinans input, Crightans rans){
		m_input = input;
		m_rans = rans;
}

	/**
	 * Resetting here lets one handler parse several documents without carrying text over.
	 */
	public void startDocument (){
		super.startDocument();

		m_allqtext = "";
		m_explanation = "";
		m_exp_tag = 0;
		m_prvkey = "";
}
	
	public void startElement (String uri, String localName, String qName, Attributes atts) {
		super.startElement(uri, localName, qName, atts);

		/*****Main questions*****/
		//Body of a main question
		if (qName.equals("question_body")){
			m_input.add_child(Cinans.NODE_SUBSECTION);
			m_rans.add_child(Crightans.ORDER_NORMAL, Crightans.COND_INDEPENDENT);

		//Headline of a question
		}else if (qName.equals("question_headline")){
			// Only the opening tag and section number are written here, because the headline text
			// is known only when the element ends.
			m_allqtext += "<H" + get_seclev() + get_lang_class(HEADLINE_LANG, "") + ">" + get_secnum() + "　";
			m_explanation += "<H" + get_seclev() + get_lang_class(HEADLINE_LANG, "") + ">" + get_secnum() + "　";

		}else if (qName.equals("answer")){
			m_input.add_child(Cinans.NODE_SUBNODE);
			m_rans.add_child(Crightans.ORDER_NORMAL, Crightans.COND_INDEPENDENT);

			// The div is opened here only from state 0; in state 1 it is left for the explanation
			// end to open, and only if that text is non-empty.
			if(m_exp_tag == 0){
				m_explanation += "<div class=\"explanation\">";
				m_exp_tag = 2;
}
		
		//Explanation
}else if (qName.equals("explanation")){
			// This only marks the explanation as pending; the div is written at the end of the
			// element.
			if (m_exp_tag == 0)
				m_exp_tag = 1;
}
}

	public void characters (char[] values, int start, int length) {
		super.characters(values, start, length);

		// SAX may deliver one text run in several calls, so the chunks are appended.
		if(get_ele(0).equals("privatekey"))
			m_prvkey += new String(values, start, length);
}
	
	public void endElement(String uri, String localName, String qName){
		super.endElement(uri, localName, qName);
		
		/*****Main questions*****/
		//End of a main question
		if (qName.equals("question_body")){
			m_input.move_parent();
			m_rans.move_parent();
			// The div is closed only if it was opened, and the state is reset so the next question
			// starts fresh.
			if(m_exp_tag == 2)
				m_explanation += "</div>";
			m_exp_tag = 0;
		}else if(qName.equals("question_headline")){
			//Headline
			m_allqtext += get_qheadline() + "</H" + get_seclev() + ">";
			m_explanation += get_qheadline() + "</H" + get_seclev() + ">";		
		}else if(qName.equals("explanation")){
			// An empty explanation leaves the state as it is and adds nothing.
			if(!get_explanation().equals("")){
				if(m_exp_tag == 1){
					m_explanation += "<div class=\"explanation\">";
					m_exp_tag = 2;
}
				
				if(!get_str(EXPLANATION_LANG).equals("")){
					m_explanation += "<div" + get_lang_class(EXPLANATION_LANG, "") + ">" + get_explanation() + "</div>";
				}else{
					m_explanation += get_explanation();
}
			}
		}else if(qName.equals("question_text")){
			if(!get_qtext().equals("")){
				if(!get_str(TEXT_LANG).equals("")){
					m_allqtext += "<div" + get_lang_class(TEXT_LANG, "section") + ">" + get_qtext() + "</div>";
					m_explanation += "<div" + get_lang_class(TEXT_LANG, "section") + ">" + get_qtext() + "</div>";
				}else{
					m_allqtext += "<div class=\"section\">" + get_qtext() + "</div>";
					m_explanation += "<div class=\"section\">" + get_qtext() + "</div>";
}
			}
}else if (qName.equals("answer")){
            m_input.move_parent();
            m_rans.move_parent();

			if(get_ele(0).equals("question_body"))
				m_explanation += "<br>";
			
			//Text answer
}else if (qName.equals("ans_text")){
			// The leaf goes under the child that the enclosing answer opened, in both trees.
			m_input.add_node(Cinans.NODE_TEXT);
			m_rans.add_node(get_answer(), get_match(), get_none(), get_correct(), get_regex(), get_point());

			//Explanation
			m_explanation += get_label() + " <span" + get_lang_class(ANSRIGHT_LANG, "answer") + ">" + get_answer() + "</span> " + get_backlabel()
			+ "<span" + get_std_dir() + ">&nbsp;&nbsp;</span>";

			//Answer from pull-down menu
}else if (qName.equals("ans_select")){
			m_input.add_node(Cinans.NODE_SELECT);
			m_rans.add_node(get_answer(), get_match(), get_none(), get_correct(), get_regex(), get_point());

			//Explanation
			m_explanation += get_label() + " <span" + get_lang_class(ANSRIGHT_LANG, "answer") + ">" + get_answer() + "</span> " + get_backlabel()
			+ "<span" + get_std_dir() + ">&nbsp;&nbsp;</span>";
		
			//Header of an answer
}else if(qName.equals("ans_header")){
			// This replaces the ORDER_NORMAL and COND_INDEPENDENT defaults set when the answer's
			// child was added.
			m_rans.write_markinf(get_order(), get_cond());			
}
}
        
	public void endDocument(){
		super.endDocument();
}

	/**
	 * Gives "" for no language and no class, ' class="section"' for no language with "section", '
	 * class="lang_en"' for "en" with no class, and ' class="section lang_en"' for both.
	 */
	protected String get_lang_class(int code, String std_class){
		if(get_str(code).equals("")){
			if(std_class.equals(""))
				return "";
			else
				return " class=\"" + std_class + "\""; 
}else{
			if(std_class.equals(""))
				return " class=\"lang_" + get_str(code) + "\""; 
			else
				return " class=\"" + std_class + " lang_" + get_str(code) + "\""; 
}
}
	/**
	 * Text runs right to left only when the document language maps to direction 1; any other
	 * result gives ltr.
	 */
	protected String get_std_dir(){
		if(Cmlang.id_to_dir(get_str(DOCUMENT_LANG)) == 1)
			return " dir=\"rtl\"";
		else
			return " dir=\"ltr\"";
}
	/**
	 * An element with no language of its own falls back to the document language.
	 */
	protected String get_lang(int code){
		if(get_str(code).equals(""))
			return get_str(DOCUMENT_LANG);
		else
			return get_str(code);
}
	/**
	 * The value is complete only after parsing ends, since it is built up chunk by chunk in
	 * characters.
	 */
	public String get_privatekey(){
		return m_prvkey;
}
}
