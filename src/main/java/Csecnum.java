/**
 * Tracks hierarchical section numbers such as 1.2.3, with one counter per depth in m_secnum and
 * the current depth in m_level. move_down goes one level deeper, advancing that level's counter
 * and clearing the next. move_up returns without resetting anything, so entering the same depth
 * again continues its count.
 */
public class Csecnum {
    private final int MAX_DEPTH = 20;

    private int m_level;
    private int[] m_secnum = new int[MAX_DEPTH];

    public Csecnum() {
        m_level = 0;
        m_secnum[0] = 0;
    }

    // 先頭の状態に戻す
    public void move_start() {
        m_level = 0;
        m_secnum[0] = 0;
        m_secnum[1] = 0;
    }

    // 同じ階層の次の番号へ進む
    public void move_next() {
        m_secnum[m_level]++;
    }

    public void move_prev() {
        if (m_secnum[m_level] > 1)
            m_secnum[m_level]--;
    }

    // 一つ下の階層に下がる
    public void move_down() {
        m_level++;
        m_secnum[m_level]++;
        // Clearing the next level makes the first section below this one number 1.
        m_secnum[m_level + 1] = 0;
    }

    // ひとつ上の親に戻る
    public void move_up() {
        if (m_level > 0)
            m_level--;
    }

    // ページのセクション番号文字列取得
    public String get_number() {
        String number;
        // Level 0 is never printed: after move_start and two move_down calls the result is "1.1".
        number = "" + m_secnum[1];
        for (int i = 2; i <= m_level; i++)
            number = number + "." + m_secnum[i];
        return number;
    }
    
    public String get_number(int index) {
        String number;
        number = "" + m_secnum[index];
        for (int i = index+1; i <= m_level; i++)
            number = number + "." + m_secnum[i];
        return number;
    }

    // ページのセクション階層数取得
    public int get_level() {
        return m_level;
    }

}
