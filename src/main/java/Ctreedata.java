/** 木構造をテーブルのようにデータ化するクラス
　（PlayListのLiner管理のみ）
**/

public class Ctreedata {
	/**
	 * Index of the cursor node. Every add and move call works relative to it.
	 */
	private int m_now;									// 現在のID
	private int m_size;
	/**
	 * Next free index. It starts at 1 because index 0 is the root, which holds no data.
	 */
	private int m_used = 1;

	private int[] m_next;		// 次　ない場合は-1つく
	private int[] m_child;		// 子　ない場合は-1つく
	private int[] m_parent;		// 親　ない場合は-1つく


	public Ctreedata(int size){
		m_size = size;
		m_next = new int[m_size];
		m_child = new int[m_size];
		m_parent = new int[m_size];
		// The root's child pointer is preset to 1, so the first add_node call makes node 1 a child
		// of the root.
		m_next[0] = -1;m_child[0] = 1; m_parent[0] = -1;	// 0にはデータをつけず,Rootおよびバッファとする.
		m_now = 0;
	}
	// *** ノード追加
	public void add_node(){
		// If the current node's child pointer does not already name the next free id, the new node
		// becomes its next sibling and shares its parent. Otherwise, after add_child or at the
		// root, it becomes the child. Trace: from the root with used=1, node 1 becomes a child.
		// The next call makes node 2 a sibling of node 1. add_child followed by add_node makes
		// node 3 a child of node 2.
		if(m_child[m_now] != m_used){ m_next[m_now] = m_used; m_parent[m_used] = m_parent[m_now]; m_now = m_used; }		// prev追加 (子供not exist)
		else{ m_parent[m_used] = m_now; m_now = m_used; }				// child 追加 (子供exist)
		// The new node starts with no sibling and no child, and the cursor stays on it.
		m_next[m_now] = -1; m_child[m_now] = -1; m_used++;
	}

	/**
	 * Only marks the current node so that the next add_node nests under it. No node is created
	 * here.
	 */
	public void add_child(){ m_child[m_now] = m_used; }

	// *** 移動
	public void move_root(){ m_now = 0; }
	/**
	 * Each move returns 0 and leaves the cursor unchanged when the link is -1.
	 */
	public int move_next(){		// Available = 1, Not Available = 0
		if(m_next[m_now] == -1){ return 0; }
		m_now = m_next[m_now];
		return 1;
	}
	public int move_child(){
		if(m_child[m_now] == -1){ return 0; }
		m_now = m_child[m_now];
		return 1;
	}
	public int move_parent(){
		if(m_parent[m_now] == -1){ return 0; }
		m_now = m_parent[m_now];
		return 1;
	}

	public int check_child(){
		if(m_child[m_now] == -1){ return 0; }
		return 1;
	}

	public int get_nowid(){ return m_now; }
	public int get_size(){ return m_size; }
	public int get_used(){ return m_used; }

	// ******** DISPLAY
	public void disp(){
		System.out.println("-Ctreedat-");
		System.out.println("size:"+m_size+" used:"+m_used);
		for(int loop = 0;loop < m_used;loop++){
			System.out.println(""+loop+"\t→"+m_next[loop]+"\t↓"+m_child[loop]+"\t↑"+m_parent[loop]);
		}
	}
	public String get_deb(int node){
		return "→"+m_next[node]+" ↓"+m_child[node]+" ↑"+m_parent[node];
	}
}
