/*
 * Swing file filter that accepts directories and any file whose lowercased name ends with a dot
 * plus one of its extensions. The extension list is read up to its first null entry, so extensions
 * must be given in lowercase to match.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
　簡単なFileFilter
**/


public class Ff_simple extends FileFilter{
	// Class変数
	String[] m_ext = new String[10];	// 10まで
	String m_name;

	public Ff_simple(String one, String name){		// 単一用
		// The null in slot 1 ends the list for accept.
		m_ext[0] = one; m_ext[1] = null;
		m_name = name;
	}

	// 配列用
	public Ff_simple(String[] exts,String name){
		for(int loop = 0;true;loop++){
			m_ext[loop] = exts[loop];
			if(exts[loop+1] == null){ break; }
		}
		m_name = name;
	}

	@Override
		public boolean accept(File file) {
			String filename = file.getName().toLowerCase();
			for(int loop = 0;m_ext[loop] != null;loop++){
				if (filename.endsWith("."+m_ext[loop])) {return true;}
			}
			// Directories are accepted even without a matching extension, which keeps folders open
			// to browsing in a file chooser.
			if (file.isDirectory()) return true;
			return false; // target exts以外
		}
	@Override
		public String getDescription(){return m_name;}
}
