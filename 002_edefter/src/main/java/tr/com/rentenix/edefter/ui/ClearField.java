package tr.com.rentenix.edefter.ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bir Swing componentinin (TextField, Label vs) değerini
 * belirtilen bir süre sonra siler ve kullanıcıya bilgi verir.
 */
public class ClearField extends TimerTask {
    
    private static final Logger logger = LoggerFactory.getLogger(ClearField.class);
     
    private Timer timer;
    private JTextComponent component;
    private String value;
    private String message;

    /**
     * When the task runs, value replaces the component's whole text.
     */
    public ClearField(final JTextComponent component, final String value, final String message) {
        this.component = component;
        this.value = value;
        this.message = message;
    }

    @Override
    public void run() {
        this.timer.cancel();
        // The component is changed on the event thread, not on the timer's.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.setText(value);
                logger.info("Bileşenin değeri temizlendi.");
                JOptionPane.showMessageDialog(MainFrame.getInstance(), message, "Bilgi Mesajı", JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    /**
     * Cancels the task and ends its timer's thread.
     */
    @Override
    public boolean cancel() {
        this.timer.cancel();
        return super.cancel();
    }

    /**
     * Each call starts a new Timer, and delay is in milliseconds. A TimerTask can be scheduled
     * only once, so a second call on the same instance throws IllegalStateException.
     */
    public void schedule(final long delay){
        this.timer = new Timer();
        this.timer.schedule(this, delay);        
    }

}
