/*
 * Shows a table of signature information read from an XML file and, on request, opens that file's
 * signing certificate in the desktop's default viewer. One frame serves the whole program: a
 * static field builds it when the class loads, and getInstance hands it out. setFile must run
 * before the frame is useful, because it fills the table and stores the file that the detail
 * button reads again. The close box, the Tamam button and both error paths end the same way: this
 * frame is hidden, not disposed, and MainFrame is re-enabled and shown.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;

import net.miginfocom.swing.MigLayout;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.gov.tubitak.uekae.esya.api.asn.x509.ECertificate;

public class BilgiFrame extends JFrame {

    private static final long serialVersionUID = 7185149133810229606L;
    private JButton btnTamam;
    private JTable table;
    private MapTableModel tableModel;
    private File file;

    private static BilgiFrame instance = new BilgiFrame();
    private JButton btnDetayliBilgi;

    /**
     * @wbp.parser.constructor
     */
    private BilgiFrame() {

        // Must come before actions(). While the static initializer is still running, instance is
        // null, so the getInstance() call in actions() would otherwise build another frame, and
        // that would recurse without end.
        instance = this;

        setTitle("Sertifika Bilgileri");
        URL icon = LucaEDefterUtil.urlFromProperty("window.icon");
        if (icon != null) {
            setIconImage(new ImageIcon(icon).getImage());
        }

        getContentPane().setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        getContentPane().add(panel, BorderLayout.SOUTH);
        panel.setLayout(new MigLayout("", "[grow][100px][100px]", "[23px]"));

        btnDetayliBilgi = new JButton("Detaylı Bilgi");
        panel.add(btnDetayliBilgi, "cell 1 0,grow");
        
                btnTamam = new JButton("Tamam");
                panel.add(btnTamam, "cell 2 0,grow");
                
                JScrollPane scrollPane = new JScrollPane();
                getContentPane().add(scrollPane, BorderLayout.CENTER);                

		
		
		// The model starts with a null map, and setFile supplies the real one. getColumn(0) and
		// getColumn(1) below need the model to report at least two columns even now.
		tableModel = new MapTableModel(null);
        
                table = new JTable(tableModel);
                
                        int[] widths = { 100, 400 };
                        for (int i = 0; i < widths.length; i++) {
                            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
                        }
                        
                                // Equal min and max widths pin column 0 to 160 px, overriding its
                                // preferred 100, and it can't be resized. A 0 entry, as for column
                                // 1, leaves that column free.
                                int[] fixwidths = { 160, 0 };
                                for (int i = 0; i < fixwidths.length; i++) {
                                    if (fixwidths[i] > 0) {
                                        table.getColumnModel().getColumn(i).setWidth(fixwidths[i]);
                                        table.getColumnModel().getColumn(i).setMinWidth(fixwidths[i]);
                                        table.getColumnModel().getColumn(i).setMaxWidth(fixwidths[i]);
                                        table.getColumnModel().getColumn(i).setResizable(false);
                                    }
                                }
                        
                                table.setRowHeight(22);
                                table.getTableHeader().setReorderingAllowed(false);
                                table.setColumnSelectionAllowed(false);
                                scrollPane.setViewportView(table);

        // The windowClosing listener handles closing, so the frame is only hidden and the same
        // singleton can be shown again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        actions();
    }

    /**
     * Stores the file for the detail button and swaps in the map from xmlSignatureInfo. The event
     * built from the model alone marks every row as changed, so the table redraws all of them.
     */
    public void setFile(File file) {
        this.file = file;
        tableModel.setMap(LucaEDefterUtil.xmlSignatureInfo(file));
        table.tableChanged(new TableModelEvent(tableModel));
        table.repaint();        
    }

    private void actions() {
        btnTamam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BilgiFrame.getInstance().setVisible(false);
                MainFrame.getInstance().setEnabled(true);
                MainFrame.getInstance().setVisible(true);
            }
        });
        btnDetayliBilgi.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                File crtFile = null;
                try {
                    // The inner try writes and closes the .cer file before the viewer opens it, so
                    // the viewer sees every encoded byte.
                    crtFile = File.createTempFile("efatura", ".cer");
                    try (FileOutputStream fos = new FileOutputStream(crtFile)) {
                        ECertificate cert = LucaEDefterUtil.getCertificateFromXml(file);
                        fos.write(cert.getEncoded());
                        fos.flush();
                    }
                    // createTempFile throws rather than returning null, so the else branch is
                    // reached when the platform has no Desktop support. Its exception is caught
                    // just below like any other.
                    if (crtFile != null && Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().open(crtFile);
                    } else {
                        throw new LucaEDefterException("CRT dosyası açılamıyor.");
                    }
                } catch (LucaEDefterException ex) {
                    // Both kinds of failure show the message over MainFrame and then return to it,
                    // just as Tamam does.
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), ex.getMessage(), "Sertifika Bilgileri Hata", JOptionPane.ERROR_MESSAGE);
                    BilgiFrame.getInstance().setVisible(false);
                    MainFrame.getInstance().setEnabled(true);
                    MainFrame.getInstance().setVisible(true);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), ex.getMessage(), "Sertifika Bilgileri Hata", JOptionPane.ERROR_MESSAGE);
                    BilgiFrame.getInstance().setVisible(false);
                    MainFrame.getInstance().setEnabled(true);
                    MainFrame.getInstance().setVisible(true);
                }         
            }
        });
        // Only windowClosing does anything. It repeats the Tamam steps because the default close
        // operation was turned off.
        getInstance().addWindowListener(new WindowListener() {
            
            @Override
            public void windowOpened(WindowEvent e) {}
            
            @Override
            public void windowIconified(WindowEvent e) {}
            
            @Override
            public void windowDeiconified(WindowEvent e) {}
            
            @Override
            public void windowDeactivated(WindowEvent e) {}
            
            @Override
            public void windowClosing(WindowEvent e) {            
                BilgiFrame.getInstance().setVisible(false);
                MainFrame.getInstance().setEnabled(true);
                MainFrame.getInstance().setVisible(true);            
            }
            
            @Override
            public void windowClosed(WindowEvent e) {}
            
            @Override
            public void windowActivated(WindowEvent e) {}
        });
    }

    /**
     * instance is set during class loading, so the null branch is a fallback. The constructor
     * assigns instance itself, which is why the new object isn't stored here.
     */
    public static BilgiFrame getInstance() {
        if (instance == null) {
            new BilgiFrame();
        }
        return instance;
    }    
}
