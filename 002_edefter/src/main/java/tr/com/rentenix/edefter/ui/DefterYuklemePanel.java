/*
 * Shows a folder picker and a table of the files in the chosen folder, with a checkbox column
 * whose header checkbox sets every row at once, plus an upload button that checks the chosen path.
 * One shared instance is built when the class loads, and `getInstance` returns it. The constructor
 * lays out the controls and builds the first table, then `actions()` wires the buttons. The Gözat
 * handler refills the shared `list` and replaces `model` and `table` with new objects.
 * `CheckBoxListener` reads the `table` field when it fires, so it always acts on the current
 * table.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;

public class DefterYuklemePanel extends JPanel {

    private static final long serialVersionUID = 3853149684034259519L;

    /**
     * Built during class initialization, so the whole panel, table included, exists before any
     * caller asks for it through `getInstance`.
     */
    private static final DefterYuklemePanel instance = new DefterYuklemePanel();
    private JButton btnGeriDon;
    private JLabel lblNote;
    private JButton btnGozat;
    private JButton btnYukle;
    /**
     * Rows behind the table model. The browse handler clears and refills this same list object
     * before building a new model over it.
     */
    private ArrayList<DefterYuklemeRowItem> list = new ArrayList<DefterYuklemeRowItem>();
    private DefterYuklemeTableModel model;
    private JScrollPane scrollPane;
    private TableColumn secColumn;
    private JTableHeader header;
    /**
     * Replaced by a new chooser on each Gözat click, opened at the path currently in `tFolder`.
     */
    protected JFileChooser folderChooser;
    private static final Logger logger = LoggerFactory.getLogger(ImzalamaGirisPanel.class);
    private JTextField tFolder;
    private JTable table;

    /**
     * Only sets the text. It does not reload the file rows, but `dogrula` and `bilgi` read this
     * path.
     */
    public void setFilepath(String filepath) {
        this.tFolder.setText(filepath);
    }





    /**
     * Create the panel.
     */
    public DefterYuklemePanel() {
        // Columns hold the label, a growing path field and the button. Rows hold the top bar, the
        // growing table, the note label and the button bar.
        setLayout(new MigLayout("", "[145.00][303.00,grow][80px]", "[23px][183.00px,grow][23px][23px]"));

        JLabel lblKlasor = new JLabel("Klasör Seçiniz");
        add(lblKlasor, "cell 0 0,alignx leading,growy");


        // These four rows are what the table shows until a folder is chosen.
        list.add(new DefterYuklemeRowItem("xxx", "yyy"));
        list.add(new DefterYuklemeRowItem("111", "yyy"));
        list.add(new DefterYuklemeRowItem("222", "yyy"));
        list.add(new DefterYuklemeRowItem("333", "yyy"));


         scrollPane = new JScrollPane(table);
         model = new DefterYuklemeTableModel(list);
         table = new JTable(model);
        table.getTableHeader().setReorderingAllowed(false);
         header = table.getTableHeader();
        header.setPreferredSize(new Dimension(100, 32));
        table.setRowHeight(22);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
         // Column 0 gets the table's Boolean editor and renderer so its cells act as checkboxes.
         // Its header is a `CheckBoxHeader` that ticks or clears all rows.
         secColumn = table.getColumnModel().getColumn(0);
        secColumn.setCellEditor(table.getDefaultEditor(Boolean.class));
        secColumn.setCellRenderer(table.getDefaultRenderer(Boolean.class));
        secColumn.setHeaderRenderer(new CheckBoxHeader(new CheckBoxListener()));

        // Preferred widths for the three columns. `getColumn(i)` throws if the model has fewer
        // than three columns.
        int[] widths = new int[]{80, 220, 400};
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }


        table.getColumnModel().getColumn(0).setMaxWidth(80);
        table.getColumnModel().getColumn(1).setMaxWidth(300);
        table.getColumnModel().getColumn(2).setMaxWidth(1800);

        // Every value is above zero, so each column gets this width as its minimum. With the
        // maximums set around it, column 0 ends fixed at 80, column 1 fixed at 220 and column 2
        // between 400 and 1800.
        int[] fixwidths = new int[]{80, 220, 400};
        for (int i = 0; i < fixwidths.length; i++) {
            if (fixwidths[i] > 0) {
                table.getColumnModel().getColumn(i).setWidth(fixwidths[i]);
                table.getColumnModel().getColumn(i).setMinWidth(fixwidths[i]);
            }
        }

        table.getColumnModel().getColumn(0).setResizable(false);
        table.getColumnModel().getColumn(0).setMaxWidth(80);

        table.getColumnModel().getColumn(1).setResizable(false);
        // Overrides the 300 maximum set above, so column 1 cannot grow past its 220 minimum.
        table.getColumnModel().getColumn(1).setMaxWidth(220);

        DefaultTableCellRenderer leftNavyRenderer = new StringCellRenderer();
        leftNavyRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        leftNavyRenderer.setForeground(LucaEDefterUtil.getBlue());
        // Columns 1 and 2 each get their own `StringCellRenderer`.
        table.getColumnModel().getColumn(1).setCellRenderer(new StringCellRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new StringCellRenderer());

         add(scrollPane, "cell 0 1 3 1,grow");

         // Puts the table built above into the scroll pane's viewport.
         scrollPane.setViewportView(table);

        tFolder = new JTextField();
        // Read-only and disabled, so the path changes only through the chooser or `setFilepath`.
        tFolder.setEditable(false);
        tFolder.setEnabled(false);
        tFolder.setColumns(10);
        add(tFolder, "cell 1 0,grow");

        btnGozat = new JButton("Gözat");
        add(btnGozat, "cell 2 0,grow");

        lblNote = new JLabel("");
        add(lblNote, "cell 0 2 3 1,grow");

        JPanel panel = new JPanel();
        add(panel, "cell 0 3 3 1,grow");
        // Nested bar without insets. The growing column 1 pushes Yükle in cell 5 to the right
        // edge, away from Geri Dön in cell 0.
        panel.setLayout(new MigLayout("ins 0", "[120px,fill][grow][120px,fill][120px,fill][120px,fill][120px,fill]", "[]"));

        btnGeriDon = new JButton("Geri Dön");
        panel.add(btnGeriDon, "cell 0 0,grow");

        btnYukle = new JButton("Yükle");
        panel.add(btnYukle, "cell 5 0,grow");

        // Geri Dön starts hidden until `showGeriDon` is called. `actions()` must run after every
        // button exists, because it registers listeners on them.
        hideGeriDon();
        this.actions();
    }

    private void actions() {
        btnGeriDon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Switches the main frame to the shared instance of the list panel.
                MainFrame.getInstance().setActivePanel(DefterListesiPanel.getInstance());
            }
        });
        btnGozat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                folderChooser = new JFileChooser(tFolder.getText());
                // Accepts only directories, matching the DIRECTORIES_ONLY mode set next.
                folderChooser.setFileFilter(new FileFilter() {
                    @Override
                    public String getDescription() {
                        return "E-Defter XML";
                    }

                    @Override
                    public boolean accept(File file) {
                        if (file.isDirectory()) {
                            return true;
                        }
                        return false;
                    }
                });
                folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // Blocks until the user closes the dialog, then returns one of the three options
                // handled below.
                int result = folderChooser.showOpenDialog(MainFrame.getInstance());
                switch (result) {
                    case JFileChooser.APPROVE_OPTION:
                        // Old rows are cleared before the folder is read.
                        list.clear();
                        tFolder.setText(folderChooser.getSelectedFile().getAbsolutePath());
                        System.out.println(folderChooser.getSelectedFile().getAbsolutePath());
                        File folder = new File(folderChooser.getSelectedFile().getAbsolutePath());
                        File[] listOfFiles = folder.listFiles();
                        // `listFiles` returns null if the path is not a directory or cannot be
                        // read. The handler then shows an error and stops without rebuilding the
                        // table.
                        if (listOfFiles == null) {
                            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya okunamadı.\n" + folder.getAbsolutePath(), "Dosya Hata", JOptionPane.ERROR_MESSAGE);
                            break;
                        }
                        // Each plain file becomes a row holding its name and an empty second
                        // value. Subfolders are only printed. Row order is whatever `listFiles`
                        // returns.
                        for (int i = 0; i < listOfFiles.length; i++) {
                            if (listOfFiles[i].isFile()) {
                                System.out.println("File " + listOfFiles[i].getName());
                                list.add(new DefterYuklemeRowItem(listOfFiles[i].getName(), ""));
                            } else if (listOfFiles[i].isDirectory()) {
                                System.out.println("Directory " + listOfFiles[i].getName());
                            }
                        }
                        repaint();
                        revalidate();

                        table.repaint();
                        table.revalidate();





                        // A fresh model and `JTable` are built over the refilled list. The header,
                        // row height, selection and Boolean column 0 settings belong to a table,
                        // so they are set again here, and the new header checkbox starts unticked.
                        model = new DefterYuklemeTableModel(list);
                        table = new JTable(model);
                        header = table.getTableHeader();
                        header.setPreferredSize(new Dimension(100, 32));
                        table.setRowHeight(22);
                        table.setColumnSelectionAllowed(false);
                        table.setRowSelectionAllowed(false);
                        secColumn = table.getColumnModel().getColumn(0);
                        secColumn.setCellEditor(table.getDefaultEditor(Boolean.class));
                        secColumn.setCellRenderer(table.getDefaultRenderer(Boolean.class));
                        secColumn.setHeaderRenderer(new CheckBoxHeader(new CheckBoxListener()));
                        repaint();
                        revalidate();

                        table.repaint();
                        table.revalidate();
                        // Swaps the new table into the viewport and adds the scroll pane again in
                        // the same cell.
                        scrollPane.setViewportView(table);
                        add(scrollPane, "cell 0 1 3 1,grow");


                        break;
                    // Cancel and error only log a message. The path field and rows keep their
                    // previous state.
                    case JFileChooser.CANCEL_OPTION:
                        logger.info("Dosya seçilmedi");
                        break;
                    case JFileChooser.ERROR_OPTION:
                        logger.info("Dosya Seçiminde Hata oluştu");
                        break;
                }
            }
        });

        btnYukle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears any earlier note before the path is checked.
                lblNote.setText("");
                dogrula();
            }
        });

    }

    /**
     * Checks that the path in `tFolder` exists and is readable, then shows the shared `BilgiFrame`
     * for that file and disables the main frame while it is open. If any call in the block throws
     * `LucaEDefterException`, the message is shown, the info frame is hidden and the main frame is
     * enabled again.
     */
    protected void bilgi() {
        File file = new File(tFolder.getText());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya bulunamadı.\n" + file.getAbsolutePath(), "Dosya Hata", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!file.canRead()) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya okunamadı.\n" + file.getAbsolutePath(), "Dosya Hata", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            BilgiFrame.getInstance().setFile(file);
            // Fixed position and size, 600 by 400 at 65,5.
            BilgiFrame.getInstance().setBounds(65, 5, 600, 400);
            BilgiFrame.getInstance().setVisible(true);
            MainFrame.getInstance().setEnabled(false);
            BilgiFrame.getInstance().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        } catch (LucaEDefterException e) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "Sertifika Bilgileri Hata", JOptionPane.ERROR_MESSAGE);
            BilgiFrame.getInstance().setVisible(false);
            MainFrame.getInstance().setEnabled(true);
            MainFrame.getInstance().setVisible(true);
        }
    }

    /**
     * Runs the same existence and readability checks as `bilgi` on the `tFolder` path, showing an
     * error dialog and returning on the first failure. When both pass, it returns without further
     * action.
     */
    public void dogrula() {
        File file = new File(tFolder.getText());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya bulunamadı.\n" + file.getAbsolutePath(), "Dosya Hata", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!file.canRead()) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya okunamadı.\n" + file.getAbsolutePath(), "Dosya Hata", JOptionPane.ERROR_MESSAGE);
            return;
        }

    }


    public static DefterYuklemePanel getInstance() {
        return instance;
    }

    public void hideGeriDon() {
        btnGeriDon.setVisible(false);
    }

    public void showGeriDon() {
        btnGeriDon.setVisible(true);
    }

    /**
     * A null color keeps the label's current foreground, so only the text changes.
     */
    public void note(String text, Color color) {
        lblNote.setText(text);
        if (color != null) {
            lblNote.setForeground(color);
        }
    }
    /**
     * Handles the header checkbox's item events and writes its new state into column 0 of every
     * row through `table.setValueAt`, which passes each value to the model.
     */
    class CheckBoxListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            // Ignores events whose source is not a button.
            if (!(source instanceof AbstractButton))
                return;
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;
            // The row count is read once, so the loop covers the rows present when the checkbox
            // changed.
            for(int x = 0, y = table.getRowCount(); x < y; x++)
            {
                table.setValueAt(new Boolean(checked),x,0);
            }
            table.repaint();
            table.revalidate();
        }
    }



    /**
     * A checkbox that is both the renderer for its header cell and a mouse listener on the header.
     * A click over its column calls `doClick`, which toggles the box and fires the `ItemListener`
     * given to the constructor.
     */
    class CheckBoxHeader extends JCheckBox
            implements TableCellRenderer, MouseListener {
        private static final long serialVersionUID = 8923410560588478151L;
        protected CheckBoxHeader rendererComponent;
        protected int column;
        /**
         * Set on press and consumed on click, so a click counts only after a press on the header.
         */
        protected boolean mousePressed = false;
        public CheckBoxHeader(ItemListener itemListener) {
            rendererComponent = this;
            rendererComponent.addItemListener(itemListener);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    rendererComponent.setForeground(header.getForeground());
                    rendererComponent.setBackground(header.getBackground());
                    rendererComponent.setFont(header.getFont());
                    // Added once: the renderer is asked for on every paint of the header.
                    header.removeMouseListener(rendererComponent);
                    header.addMouseListener(rendererComponent);
                }
            }
            // Records the column this renderer draws, which `handleClickEvent` uses to match
            // clicks.
            setColumn(column);
            rendererComponent.setText("");
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setOpaque(true);
            setBorderPaintedFlat(true);
            setHorizontalAlignment(JLabel.CENTER);
            return rendererComponent;
        }

        protected void setColumn(int column) {
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        protected void handleClickEvent(MouseEvent e) {
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) (e.getSource());
                JTable tableView = header.getTable();
                TableColumnModel columnModel = tableView.getColumnModel();
                // `getColumnIndexAtX` gives the view column under the click, or -1 outside all
                // columns. For example, a single click at x=40 lands in column 0 (80 wide), which
                // matches the stored column, so the box toggles.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);

                if (viewColumn == this.column && e.getClickCount() == 1 &&
                        column != -1) {
                    doClick();
                }
            }
        }

        /**
         * The header is repainted after the click so the renderer draws the toggled state.
         */
        public void mouseClicked(MouseEvent e) {
            handleClickEvent(e);
            ((JTableHeader) e.getSource()).repaint();
            ((JTableHeader) e.getSource()).revalidate();
        }

        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }

        /**
         * Release, enter and exit need no handling, because clicks are judged in `mouseClicked`.
         */
        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Adds no behavior of its own and renders exactly as `DefaultTableCellRenderer` does.
     */
    private class StringCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            return super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
        }
    }



}
