//===========================================
// 入力を順番に評価する採点クラス
//===========================================
public class Cmark
{
    // データ
    Crightans m_right;
    /**
     * m_right and m_input are cursors that the scoring methods move in step; each method returns
     * both cursors to the node where it started.
     */
    Cinans m_input;

    // メイン採点
    public void mark(Crightans right,Cinans input)
    {
        // データ初期化
        m_right=right;
        // Both trees are cleared to -1 and positioned at the root before the recursion, and the
        // root receives the overall result.
        m_input=input;
        m_right.init_mark();
        m_input.init_mark();

        // 根に移動
        m_right.move_root();
        m_input.move_root();

        // 通常採点
        int r=mark_normal();

        // 根の採点結果は、下位の採点結果で変化する
        m_right.write_result(r);
        m_input.write_result(r);
    }

    // 順番通りに評価する採点
    private int mark_normal()
    {
        // i counts the right-answer children processed and judanswer counts those judged
        // ANS_RIGHT; COND_PERFECT compares the two.
        int i=0;        // 処理済みの正解数

        int judanswer=0;        // 正解した数
        int rtnval=0;       // 戻り値用

        // Both cursors move into their first children; the input node's type decides between
        // judging a leaf and recursing.
        m_right.move_child();
        m_input.move_child();

        // 弟がいるかぎり、ループ
        while(true)
        {
            // テキストか選択肢
            int inode=m_input.get_nodetype();
            // A subsection recurses into normal or random order according to the right answer's
            // rorder, and the recursion returns the cursors to this node.
            if((inode==Cinans.NODE_TEXT)
            ||(inode==Cinans.NODE_SELECT))
            {
                rtnval=judge_input();
                m_right.write_result(rtnval);
                m_input.write_result(rtnval);
                // 正解なら正解数に加算
                if(rtnval==Crightans.ANS_RIGHT){++judanswer;}
            }
            // ほか(subsection)の場合
            else
            {
                // 相対評価と絶対評価の分岐
                if(m_right.get_rorder()==Crightans.ORDER_NORMAL)
                {
                    rtnval=mark_normal();
                }
                else
                {
                    rtnval=mark_random();
                }

                m_right.write_result(rtnval);
                m_input.write_result(rtnval);

                // 正解なら正解数に加算
                if(rtnval==Crightans.ANS_RIGHT){++judanswer;}
            }
            // 処理終了位置更新
            i++;

            // 弟に移動、終了なら抜ける
            if(m_right.move_next()==0){break;}

            // The loop ends only when the right answer has no more siblings. The input moves in
            // step and its return value is ignored, so extra input siblings are never judged.
            m_input.move_next();
        }

        m_right.move_parent();
        m_input.move_parent();

        // 全正解が条件の場合、一つでも不正解があれば正解を部分正解にして不正解とする
        if(m_right.get_rcond()==Crightans.COND_PERFECT)
        {
            // For example, with 3 children and 2 of them right, judanswer 2 is less than i 3, so
            // the children are downgraded to ANS_MATCH and 0 is returned.
            if(judanswer<i)
            {
                replace_right_match();
                judanswer=0;
            }
        }

        // 正解がなければ0で返す
        if(judanswer==0){return 0;}
        // 一つでも正解があるなら1で返す
        return 1;
    }

    // 順不同で評価する採点
    private int mark_random()
    {
        int i=0;        // 処理済みの正解数

        int judanswer=0;        // 正解した数
        int rtnval=0;       // 戻り値用

        m_right.move_child();
        m_input.move_child();

        // 正解がなくなるまでループ
        while(true)
        {
            // For each right-answer child, the input children are scanned from the first one.
            // Inputs already judged ANS_RIGHT are skipped, so each input can satisfy only one
            // right answer.
            boolean matched=false;  // 現在の正解に一致する入力があったか

            // まだ正解とされていない入力のみ評価
            if(m_input.get_result()!=Crightans.ANS_RIGHT)
            {
                // テキストか選択肢
                int inode=m_input.get_nodetype();
                if((inode==Cinans.NODE_TEXT)
                        ||(inode==Cinans.NODE_SELECT))
                {
                    rtnval=judge_input();
                    m_right.write_result(rtnval);
                    m_input.write_result(rtnval);
                    // 正解なら正解数に加算
                    if(rtnval==Crightans.ANS_RIGHT){++judanswer;}
                }
                // ほか(subsection)の場合
                else
                {
                    // 相対評価と絶対評価の分岐
                    if(m_right.get_rorder()==Crightans.ORDER_NORMAL)
                    {
                        rtnval=mark_normal();
                    }
                    else
                    {
                        rtnval=mark_random();
                    }
                    m_right.write_result(rtnval);
                    m_input.write_result(rtnval);

                    // 正解なら正解数に加算
                    if(rtnval==Crightans.ANS_RIGHT){++judanswer;}
                }

                // OKの場合、次正解に移動
                if(rtnval==Crightans.ANS_RIGHT){matched=true;}
            }

            // 一致したか入力の弟が無い場合、入力を先頭に戻して次正解に移動
            if(matched||m_input.move_next()==0)
            {
                // Moving to the parent and back to its child rewinds the input to its first child
                // for the next right answer; i counts the right answers handled.
                m_input.move_parent();
                m_input.move_child();
                i++;
                if(m_right.move_next()==0){break;}
            }
        }

        m_right.move_parent();
        m_input.move_parent();

        // 全正解が条件の場合、一つでも不正解があれば正解を部分正解にして不正解とする
        if(m_right.get_rcond()==Crightans.COND_PERFECT)
        {
            if(judanswer<i)
            {
                replace_right_match();
                judanswer=0;
            }
        }

        // 正解がなければ0で返す
        if(judanswer==0){return 0;}
        // 一つでも正解があるなら1で返す
        return 1;
    }

    private int judge_input()
    {
        // テキスト比較判定
        int jb=judge_body();
        // 正解の場合、採点結果書き込み
        if(jb==Crightans.ANS_RIGHT)
        {
            // The result is recorded on both current nodes, and the callers write it again.
            m_right.write_result(Crightans.ANS_RIGHT);
            m_input.write_result(Crightans.ANS_RIGHT);
            return Crightans.ANS_RIGHT;
        }

        // 採点結果書き込み
        m_right.write_result(jb);
        m_input.write_result(jb);
        return jb;
    }

    /**
     * get_none()==1 always yields ANS_NOMATCH. Regex mode uses String.matches, so the whole input
     * must match: pattern "ab" does not match "abc". Otherwise the input must equal the right
     * answer exactly. The method returns 1 on a match and 0 otherwise.
     */
    private int judge_body()
    {
        // 無入力求める
        if(m_right.get_none()==1){return Crightans.ANS_NOMATCH;}
        // 正規表現利用
        else if(m_right.get_regex()==1)
        {
            // 入力に対して、正規表現を適用
            if(m_input.get_input().matches(m_right.get_match()))
            {
                return 1;
            }
        }
        // 正規表現無効
        else
        {
            // 入力に対して、正解を適用
            if(m_input.get_input().equals(m_right.get_rightans()))
            {
                return 1;
            }
        }

        // NG
        return 0;
    }


    // 子の正解をすべて部分正解に変更
    private void replace_right_match()
    {
        // 子に移動
        m_right.move_child();
        // Both cursors must be on the section node. Its children are walked in step, only
        // ANS_RIGHT results are changed to ANS_MATCH, and both cursors then return to the section.
        m_input.move_child();

        // 弟がいるかぎり、ループ
        while(true)
        {
            // 正解は部分正解に
            if(m_right.get_result()==Crightans.ANS_RIGHT){m_right.write_result(Crightans.ANS_MATCH);}
            if(m_input.get_result()==Crightans.ANS_RIGHT){m_input.write_result(Crightans.ANS_MATCH);}

            // 弟に移動、終了なら抜ける
            if(m_right.move_next()==0){break;}

            // 入力にも移動
            m_input.move_next();
        }

        // 親に復帰
        m_right.move_parent();
        m_input.move_parent();

    }

}
