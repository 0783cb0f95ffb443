/*
 * Progress window shown by the entry points while they run: the RigaComando constructor builds a
 * fixed-size, centred frame holding a label, a progress bar and a read-only text log painted over
 * a background image from rism.png. Callers then drive it through settalabel, the two avanza forms
 * and videolog.
 */
package uty;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class Video extends JFrame {
    
    /**
     * Fraction of the packed height to remove; it is read once in the constructor, so it must be
     * set before the frame is built, e.g. 0.25 turns a 300-pixel height into 225.
     */
    public static double riduzione=0;
    public JLabel jLabel1;
    public JProgressBar jProgressBar1;
    public JScrollPane jScrollPane1;
    public JTextArea jTextArea1;
    public Image image;
    private RigaComando ri;
    /**
     * Leaves every component field null, so videolog, avanza and settalabel only work on frames
     * built with the RigaComando constructor.
     */
    public Video() {        
    
    
    }  // costruttore
    
    public Video(RigaComando rc) {        
    ri=rc; 
    // Falls back silently to the default look and feel if the system one cannot be set.
    try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) {}
    
    
    // immagine background
    InputStream in = getClass().getResourceAsStream ("rism.png");        
// This BufferedInputStream can wrap any InputStream.
BufferedInputStream bis = new BufferedInputStream (in);
// Collect data here.
ByteArrayOutputStream baos = new ByteArrayOutputStream ();
try {
// Read bytes from bis and write to baos
int ch;
while ((ch = bis.read ()) != -1) {
baos.write (ch);
}
bis.close ();
// Create image from data saved in baos
Toolkit tk = Toolkit.getDefaultToolkit ();
// Toolkit images load asynchronously; passing the text area as observer in drawImage repaints it
// once the pixels arrive.
image = tk.createImage (baos.toByteArray ());
}
catch (IOException ie) {
System.err.println ("Error loading image");
}   
        
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea() {   
    {
 // Non-opaque so super.paintComponent does not fill the background over the image drawn just
 // before it.
 this.setOpaque(false);

    }
    // Override paintComponent for custom painting
    public void paintComponent(Graphics g) {
        //Draw image stretched to the size of this component.
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);

        //Any painting of this component should now be done on top of
        //  the background image drawn above.
        super.paintComponent(g);  
    } 
        };
        jLabel1 = new JLabel();
        jProgressBar1 = new JProgressBar();

        // The user cannot close the window; it goes away when the caller calls System.exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("", Font.PLAIN, 11));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setDisabledTextColor(Color.BLACK);
        // Disabling makes the log read-only; the disabled text colour keeps it black instead of
        // greyed.
        jTextArea1.setEnabled(false);
        jScrollPane1.setViewportView(jTextArea1);
        jScrollPane1.setBorder(null);

        jLabel1.setText("Avanzamento");

        jProgressBar1.setBorderPainted(true);
        jProgressBar1.setStringPainted(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        setUndecorated(false);
        setResizable(false);
        setTitle("Collegamento StarWeb Infocamere");
        getContentPane().setBackground(Color.LIGHT_GRAY);
        pack();
    Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimension1 = getSize();
    // riduco altezza del formato
    dimension1.height=(int)(dimension1.height*(1-riduzione));
    setSize(dimension1.width, dimension1.height);
    // Centres the frame, e.g. a 1920-pixel-wide screen and a 530-pixel frame give x = 695.
    int k1 = (dimension.width - dimension1.width) / 2;
    int l1 = (dimension.height - dimension1.height) / 2;
    setLocation(k1, l1);        
    
   
    } 
    
   public void videolog(String stringa) {       
       jTextArea1.append(stringa +"\n");
       jTextArea1.setCaretPosition(jTextArea1.getText().length());
   
   }
   
   public void avanza (int perc) {       
       // Adds to the current value; JProgressBar clamps to its range, 0 to 100 by default, so
       // extra steps stay at 100.
       jProgressBar1.setValue(jProgressBar1.getValue()+perc);    
   
   }
   
   public void avanza (int numerorecord,float incremento) {       
       // Sets an absolute value, e.g. 37 records at 2.5 each gives 92.5, rounded to 93.
       jProgressBar1.setValue(Math.round(numerorecord*incremento));    
   
   }
   
   public void settalabel(String label) {
       jLabel1.setText(label); 
}    


}
