/*
 * Ends the signed-in session after a one-shot delay: schedule starts a private Timer, and on
 * expiry run resets ImzalamaGirisPanel to card selection, shows it, disables file operations and
 * reports the timeout in minutes.
 */
package tr.com.rentenix.edefter.ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginTimeout extends TimerTask {
	private final static Logger logger = LoggerFactory
			.getLogger(LoginTimeout.class);

	private Timer timer;
	private long delay;

	@Override
	public void run() {
		logger.info("Oturum sonlandırıldı.");
		// The task fires once, so cancelling the timer after the run ends its background thread.
		timer.cancel();
		// The panels are changed on the event thread, not on the timer's.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ImzalamaGirisPanel.getInstance().kartSecmeDurumunaGec();
				ImzalamaGirisPanel.getInstance().nerden = "";
				MainFrame.getInstance().setActivePanel(ImzalamaGirisPanel.getInstance());
				MainFrame.getInstance().setDosyaIslemleriEnabled(false);
				// The delay is shown in minutes: 1800000 ms gives 30.
				JOptionPane.showMessageDialog(MainFrame.getInstance(),"Oturum süreniz dolmuştur.\nOturum süresi: "+((delay/60)/1000)+"\nLütfen tekrar giriş yapın.",
						"Bilgi Mesajı", JOptionPane.INFORMATION_MESSAGE);
			}
		});

	}

	/**
	 * Cancels the task and ends its timer's thread.
	 */
	@Override
	public boolean cancel() {
		// Needs schedule to have run first, because timer is null until then.
		timer.cancel();
		return super.cancel();
	}

	/**
	 * Each instance can be scheduled only once: Timer rejects a task that was already scheduled or
	 * cancelled.
	 */
	public void schedule(long delay) {
		timer = new Timer();
		this.delay = delay;
		timer.schedule(this, delay);
		
	}

}
