/*
 * Modal 300×300 "oq-marker" about dialog. It centers itself over the parent frame, keeping that
 * position within the screen, and shows a logo loaded from the classpath, an HTML version label
 * and a "×" button. The button is wired to this dialog as its listener, so pressing it or closing
 * the window disposes the dialog.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
　バージョン情報
**/
public class JDverinf extends JDialog implements ActionListener{
	// 独自変数
	private JButton jbt_exit;


	public JDverinf(Frame frame, String version){
		super(frame, "oq-marker", true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(300,300);
		setResizable(false);
		// 親のロケーションに
		int locx = frame.getLocation().x+(frame.getSize().width-this.getSize().width)/2;
		// Centers on the parent, then clamps to the screen edges. For example, a frame at x=100
		// that is 800 wide gives 100+(800−300)/2 = 350. A result past the right edge is pulled
		// back so the whole dialog stays visible.
		if(locx > Toolkit.getDefaultToolkit().getScreenSize().width-this.getSize().width){ locx = Toolkit.getDefaultToolkit().getScreenSize().width-this.getSize().width; }
		else if(locx < 0){ locx = 0; }
		// The same centering and clamping as on the horizontal axis, applied to height.
		int locy = frame.getLocation().y+(frame.getSize().height-this.getSize().height)/2;
		if(locy > Toolkit.getDefaultToolkit().getScreenSize().height-this.getSize().height){ locy = Toolkit.getDefaultToolkit().getScreenSize().height-this.getSize().height; }
		else if(locy < 0){ locy = 0; }
		this.setLocation(locx,locy);


		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		// バックカラー
		JPanel jp_back = new JPanel();
		jp_back.setBackground(new Color(0xff,0xff,0xff));
		jp_back.setLayout(layout);


		// タイトル
		JLabel jlb_logo = new JLabel(new ImageIcon(getClass().getClassLoader().getResource("oqmark-logo.png")));
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor =GridBagConstraints.CENTER;
			layout.setConstraints(jlb_logo,constraints);
		jp_back.add(jlb_logo);

		// バージョン
		JLabel jlb_version = new JLabel("<html><body><center>Version " + version + "<br>" + "2009-2013 Example Institute"+"</center></body></html>");

			// The constraints object is reused for each component, so gridx=0 and the CENTER
			// anchor carry over from the logo. Only the changed fields are set here.
			constraints.gridy = 1;
			constraints.gridwidth = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(jlb_version,constraints);
		jp_back.add(jlb_version);

		// exit ボタン
		jbt_exit = new JButton("×");
		jbt_exit.setForeground(new Color(0x00,0x00,0x00));
		jbt_exit.setBackground(new Color(0xff,0xff,0xff));
			constraints.gridy = 2;
			// REMAINDER makes the button the last cell in its row.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.NONE;
			layout.setConstraints(jbt_exit,constraints);
		jp_back.add(jbt_exit);
		// This dialog is the only listener, so every button press reaches actionPerformed.
		jbt_exit.addActionListener(this);




		this.getContentPane().add(jp_back);
	}

	@Override
	public void actionPerformed(ActionEvent e){
		// Dispose releases the dialog window. That matches the DISPOSE_ON_CLOSE behaviour set for
		// the window's close control.
		dispose();
	}

}
