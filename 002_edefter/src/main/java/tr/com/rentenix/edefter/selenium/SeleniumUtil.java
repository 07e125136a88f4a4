/*
 * Holds one shared Chrome session, created lazily, and wraps CSS-selector lookups, clicks, form
 * input and file downloads around it. chrome(tmp) builds the driver once; with tmp set, downloads
 * go to a temporary folder under the user's home. waitForDownload polls that folder, moves the
 * first finished file into a keeping folder and records its path under a random UUID, which file()
 * later resolves and checks. The element helpers use the shared driver directly, so driver() or
 * chrome() must run first. close() quits the browser and clears it so the next call starts a new
 * one.
 */
package tr.com.rentenix.edefter.selenium;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class SeleniumUtil {

	/**
	 * Set by the first getInstance call and reused after that.
	 */
	private static SeleniumUtil instance;

	/**
	 * Root folder under the user's home; TMP_PATH receives Chrome downloads and DIR_PATH keeps
	 * files moved out of it.
	 */
	private String PATH		 = System.getProperty("user.home") + File.separator + ".luca_edefter";
	private String TMP_PATH	 = PATH + File.separator + "tmp";
	private String DIR_PATH	 = PATH + File.separator + "dir";


	/**
	 * Maps a generated UUID to the absolute path of a moved download; waitForDownload fills it and
	 * file() reads it.
	 */
	private Map<String, String> files = new HashMap<String, String>();

	/**
	 * Null until chrome runs, and null again after close.
	 */
	private WebDriver driver = null;

	/**
	 * Starts a browser with downloads sent to TMP_PATH when none exists yet.
	 */
	public WebDriver driver(){
		if (driver == null)
			chrome(true);
		return driver;
	}

	private SeleniumUtil() {
	}

	/**
	 * Leaves Chrome's default download location in place; has no effect if a driver already
	 * exists.
	 */
	public WebDriver chrome() {
		return chrome(false);
	}

	/**
	 * The tmp flag is ignored once a driver exists, so whichever call creates the driver fixes the
	 * download folder.
	 */
	public WebDriver chrome(boolean tmp) {
		if (driver == null) {

			// An explicitly configured chromedriver path takes precedence; otherwise
			// WebDriverManager resolves a driver binary.
			if (System.getProperty("webdriver.chrome.driver") == null)
				WebDriverManager.chromedriver().setup();

			ChromeOptions options = new ChromeOptions();

		    options.addArguments("--remote-allow-origins=*");
			options.addArguments("start-maximized");
			options.addArguments("--disable-extensions");
			options.addArguments("--disable-gpu");
			options.addArguments("--disable-dev-shm-usage");
			options.addArguments("--no-sandbox");
			options.setExperimentalOption("detach", true);
			options.setExperimentalOption("excludeSwitches", Collections.singletonList("enable-automation"));

			Map<String, Object> prefs = new HashMap();
			// Downloads are saved without a prompt, which waitForDownload depends on.
			prefs.put("download.prompt_for_download", false);
			prefs.put("profile.default_content_settings.popups", 0);
			prefs.put("safebrowsing.enabled", true);

			if(tmp) {
				try {
					// A failure to create the folder is only printed; Chrome is still pointed at
					// it.
					FileUtils.forceMkdir(new File(TMP_PATH));
				} catch (IOException e) {
					e.printStackTrace();
				}
				prefs.put("download.default_directory", TMP_PATH);
			}

			options.setExperimentalOption("prefs", prefs);

			driver = new ChromeDriver(options);
			driver.manage().window().maximize();
		}
		return driver;
	}

	public String waitForDownload() {
		return waitForDownload(1);
	}
	
	// Polls the download folder once a second; the first finished file is moved and registered under a new id
	public String waitForDownload(int n) {
		// Each call is one poll: calls with n from 1 to 100 run and the 101st throws, so the wait
		// lasts about 100 seconds.
		if (n > 100)
			throw new RuntimeException("File download too long!");
		IOFileFilter filefilter = new IOFileFilter() {
			
			@Override
			public boolean accept(File file) {
				if (StringUtils.endsWith(file.getName(), ".crdownload"))
					return false;
				if (StringUtils.endsWith(file.getName(), ".tmp"))
					return false;
				if (file.isHidden())
					return false;
				return true;
			}
			
			@Override
			public boolean accept(File dir, String name) {
				return false;
			}
		};
		// The second filter rejects every directory, so only files directly in TMP_PATH are seen;
		// the first skips Chrome's partial .crdownload, .tmp and hidden files until the download
		// completes.
		Collection<File> list = FileUtils.listFiles(new File(TMP_PATH), filefilter, new IOFileFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return false;
			}
			
			@Override
			public boolean accept(File file) {
				return false;
			}
		});
		// When the folder is empty, the method sleeps one second and recurses with n+1, so every
		// empty poll adds a stack frame.
		if(list.size() == 0) {
			sleep(1d);
			return waitForDownload(n + 1);
		}
		// Only the first listed file is handled; any others stay in TMP_PATH.
		for (File f : list) {
			String uuid = UUID.randomUUID().toString();
			File fn = new File(DIR_PATH + File.separator + f.getName());
			try {
				FileUtils.forceMkdir(new File(DIR_PATH));
				// Deletes an older file of the same name first so moveFile does not fail on an
				// existing target.
				FileUtils.deleteQuietly(fn);
				FileUtils.moveFile(f, fn);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The UUID is registered even if the move failed; file() then reports the path as
			// missing.
			files.put(uuid, fn.getAbsolutePath());
			return uuid;
		}
		return null;
	}
	
	/**
	 * Deletes the top-level files in TMP_PATH (null extensions means all files, false means no
	 * recursion), so a later waitForDownload does not pick up a stale file.
	 */
	public void clearTmpPath() {
		Collection<File> list = FileUtils.listFiles(new File(TMP_PATH), null, false);
		for (File f : list) {
			FileUtils.deleteQuietly(f);
		}
	}
	
	public static SeleniumUtil getInstance() {
		if (instance == null) {
			instance = new SeleniumUtil();
		}
		return instance;
	}
	
	/**
	 * Errors from quit are printed, but the driver is still cleared so the next driver() or
	 * chrome() call starts a new browser.
	 */
	public void close() {
		if (driver != null) {
			try {
				driver.quit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			driver = null;
		}
	}
	
	/**
	 * Throws for an unknown id, for a path that no longer exists, or for an unreadable file.
	 */
	public File file(String uuid) {
		String path = files.get(uuid);
		if (path == null) {
			throw new RuntimeException(uuid + " li dosya bulunamadı.");
		}
		File f = new File(path);
		if (!f.exists()) {
			throw new RuntimeException(uuid + " li dosya bulunamadı ("+f.getAbsolutePath()+").");
		}
		if (!f.canRead()) {
			throw new RuntimeException(uuid + " li dosya okunamıyor ("+f.getAbsolutePath()+").");
		}
		return f;
	}

	/**
	 * Waits for at least one match. With null text it clicks the first match; otherwise it clicks
	 * the first element whose visible text contains text. Returns false when no element qualifies.
	 */
	public Boolean click(String selector, String text) {
		wait(selector, Duration.ofSeconds(30));
		List<WebElement> elements = driver.findElements(By.cssSelector(selector));
		if(text == null) {
			if(elements.size() > 0) {
				elements.get(0).click();
				return true;
			} else {
				return false;
			}
		} else {
			for(WebElement e : elements) {
				if(e.getText().contains(text)) {
					e.click();
					return true;
				}
			}
		}
		return false;
	}

	// The duration argument is not used; the wait is always five minutes
	public void wait(String selector, Duration duration) {

		WebDriverWait wait = new WebDriverWait(driver, Duration.ofMinutes(5));
		sleep(0.2d);
		wait.until(ExpectedConditions.numberOfElementsToBeMoreThan(By.cssSelector(selector), 0));
	}

	public boolean click(String selector) {
		return click(selector, null);
	}

	/**
	 * Fractional seconds are cut to whole milliseconds, so 0.2 becomes 200 ms; an interrupt ends
	 * the sleep early and is ignored.
	 */
	public void sleep(double second) {
		try {
			Thread.sleep((long)(second*1000));
		} catch(Exception e) {
		}
	}

	public void select(String selector, String value) {
		wait(selector, Duration.ofSeconds(30));
		// Selects by the option's value attribute, not by its visible text.
		org.openqa.selenium.support.ui.Select select  = new org.openqa.selenium.support.ui.Select(driver.findElement(By.cssSelector(selector)));
		select.selectByValue(value);
	}

	public void value(String selector, String value) {
		wait(selector, Duration.ofSeconds(30));
		// sendKeys appends to any existing content rather than replacing it.
		driver.findElement(By.cssSelector(selector)).sendKeys(value);
	}

	/**
	 * Unlike click, this does not wait, so it returns null if the element has not rendered yet.
	 */
	public String text(String selector) {
		List<WebElement> list = driver.findElements(By.cssSelector(selector));
		if(list != null && !list.isEmpty()) {
			return list.get(0).getText();
		}
		return null;
	}

	public String error() {
		// Returns the message of the newest browser console entry.
		List<LogEntry> logs = driver.manage().logs().get("browser").getAll();
		if(logs != null && !logs.isEmpty()) {
			return logs.get(logs.size() - 1).getMessage();
		}
		return null;
	}
	
	/**
	 * Matches the same way click does, but without waiting or clicking; returns null when no
	 * driver exists.
	 */
	public WebElement get(String selector, String text) {
		if (driver == null) return null;
		List<WebElement> elements = driver.findElements(By.cssSelector(selector));
		if(text == null) {
			if(elements.size() > 0) {
				return elements.get(0); 
			} else {
				return null;
			}
		} else {
			for(WebElement e : elements) {
				if(e.getText().contains(text)) {
					return e; 
				}
			}
		}
		return null;
	}
	
	public List<WebElement> list(String selector) {
		return driver.findElements(By.cssSelector(selector));
	}
	
	public WebElement get(String selector) {
		List<WebElement> list = driver.findElements(By.cssSelector(selector));
		if(!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public void valueByJS(String selector, String value) {
		JavascriptExecutor js = (JavascriptExecutor) driver;
		// Sets the value directly in the DOM of the first match, without key events; a null value
		// is written as the text "null".
		js.executeScript("document.querySelector(arguments[0]).value = arguments[1];", selector, String.valueOf(value));
	}

	/**
	 * Shows a browser alert and blocks for up to five minutes until it is dismissed.
	 */
	public void alert(String text) {
		JavascriptExecutor js = (JavascriptExecutor)driver;
	    js.executeScript("window.alert(arguments[0])", text);
	    WebDriverWait wait = new WebDriverWait(driver, Duration.ofMinutes(5));
		wait.until(ExpectedConditions.not(ExpectedConditions.alertIsPresent()));
	}
	
	/**
	 * Probes the session with getWindowHandles; any exception, such as one after the window was
	 * closed, yields false.
	 */
	public boolean checkWindowExists() {
		if (driver != null) {
			try {
				driver.getWindowHandles();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

}
