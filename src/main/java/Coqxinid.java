/**
 * Codes for answer order and marking condition, both numbered from 1.
 */
public class Coqxinid {
	public static final int ORDER_NORMAL = 1;			//Normal order of answers
	public static final int ORDER_RANDOM = 2;			//Shuffle order of answers
	
	public static final int COND_INDEPENDENT = 1;		//Independent
	public static final int COND_PERFECT = 2;			//Perfect
}
