/*
 * Keeps the application's licence record in the Licensing section of a SettingsStore and answers
 * licensing queries from it: demo and session end dates, a block marker, eight-character
 * restriction and security bit strings, registration fields, and a product flag derived from the
 * serial prefix. Writes go through setLicensingString, setLicensingLong or setLicensingBoolean,
 * which store the value and then notify; saveLicense recomputes the Key entry and saves, and many
 * mutators call it. showLogin drives startup: it shows the login dialog, then runs storage,
 * screen, expiry, evaluation and authorization checks in a fixed order, exiting the process in
 * fatal cases. Other sections of the same store hold UDB users, bulk codes and updates. An
 * in-memory override set by setRestricted forces restricted answers until the process ends.
 */
package app.core;

import java.awt.Frame;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.UIManager;

import R.MessageDialog;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.geom.LicenseCodes;
import app.geom.Messages;
import app.notice.MessagerDialog;
import app.setup.AppBrand;
import app.setup.LicenseDialog;
import app.setup.SettingsStore;
import app.setup.StartupConfigurator;
import app.util.AppVersion;
import app.util.Checksum;
import render3d.LoginDialog;
import web.BrowserLauncher;

public class LicenseManager
{
   public static int TYPE_NONE = 0;
   public static int TYPE_ONE = 1;
   public static int TYPE_TWO = 2;
   public static int MODE_0 = 0;
   public static int MODE_1 = 1;
   public static int MODE_2 = 2;
   public static int MODE_3 = 3;
   public static int MODE_4 = 4;
   /**
    * Product flags are distinct powers of two, so they can be added or OR-ed into sets and tested
    * with & in hasFlag; getLicenseTypeFlags returns one of them per known prefix.
    */
   public static int FLAG_BASIC = 1;
   public static int FLAG_INTERACTIVE = 2;
   public static int FLAG_PROFESSIONAL = 4;
   public static int FLAG_DIRECTOR_VIEWER = 8;
   public static int FLAG_GAME = 16;
   public static int FLAG_DRILL_DESIGNER = 32;
   public static int FLAG_64 = 64;
   public static int FLAG_SMALL_BANDS = 128;
   public static int FLAG_PLATINUM = 256;
   public static int FLAG_JAPANESE = 512;
   /**
    * Because the added flags share no bits, the sum equals their bitwise OR: 1 + 2 + 4 + 128 + 256
    * + 512 = 903.
    */
   public static int FLAG_STANDARD_SET = LicenseManager.FLAG_BASIC + LicenseManager.FLAG_INTERACTIVE + LicenseManager.FLAG_PROFESSIONAL + LicenseManager.FLAG_SMALL_BANDS + LicenseManager.FLAG_PLATINUM + LicenseManager.FLAG_JAPANESE;
   /**
    * 903 + 16 = 919, the standard set with the game bit added.
    */
   public static int FLAG_ALL_GAME_SET = LicenseManager.FLAG_STANDARD_SET + LicenseManager.FLAG_GAME;
   /**
    * Compared with the stored Encryptor value returned by getEncryptorLevel;
    * checkLegacyFactoryFiles and showExpiredNotice act only on level 2.
    */
   public static int ENCRYPTOR_0 = 0;
   public static int ENCRYPTOR_1 = 1;
   public static int ENCRYPTOR_2 = 2;
   public static int ENCRYPTOR_3 = 3;
   private Frame parentFrame;
   private MainController app;
   /**
    * Set to this in the constructor, so calls through it reach this same instance and its storage.
    */
   LicenseManager licenseStore;
   private Drill serverConnection;
   private SettingsStore storage;
   private boolean firstRun;
   /**
    * Session-only switch set by setRestricted; while true, isAllowed and isRestrictionSet return
    * true whatever is stored. It is never written to storage.
    */
   private boolean restrictedOverride;
   private boolean sessionFlag;
   /**
    * Null until showLogin creates the dialog, so getLoginDialog returns null before then.
    */
   private LoginDialog loginDialog;

   /**
    * Returns an empty string when no portal name has been stored; the password getter below
    * behaves the same way.
    */
   public String getPortalLoginName()
   {
      return this.getLicensingString("PortalLoginName", "");
   }

   public String getPortalLoginPassword()
   {
      return this.getLicensingString("PortalLoginPassword", "");
   }

   /**
    * serverConnection must be non-null because addListener is called on it; the handler is
    * registered last, after every field it might reach through this manager has been assigned.
    */
   public LicenseManager(Frame parentFrame, Drill serverConnection, MainController app, SettingsStore storage)
   {
      this.firstRun = true;
      this.restrictedOverride = false;
      this.sessionFlag = false;
      this.parentFrame = parentFrame;
      this.serverConnection = serverConnection;
      this.app = app;
      this.licenseStore = this;
      this.storage = storage;
      serverConnection.addListener(new ConnectionHandler(this, serverConnection));
   }

   /**
    * A game-licensed connection that is not yet typed 3DJG can be converted after confirmation;
    * declining, or a 3DJG drill named after another licensee, replaces it with a new drill.
    */
   void checkSecurity(ClientEvent event)
   {
      if (this.serverConnection.isThreeDJG())
      {
         // getEmail yields an empty string when no email is stored, so the name check compares
         // against that.
         if (this.serverConnection.isNamed(this.licenseStore.getEmail()))
         {
            return;
         }

         MessageDialog.showInfo(this.parentFrame, LocalizedStrings.getString("crew.Security.101"));
         this.app.getBoardView().newDrill(this.serverConnection);
      }
      else if (this.hasFlag(FLAG_GAME))
      {
         // A return value of 0 is taken as confirmation; any other value is treated as declining
         // and replaces the drill.
         int choice = MessageDialog.showConfirm(this.parentFrame, LocalizedStrings.getString("crew.Security.102"), LocalizedStrings.getString("crew.Security.104"), 1, 3);

         if (choice != 0)
         {
            this.app.getBoardView().newDrill(this.serverConnection);
         }
         else
         {
            // Conversion retypes the drill as 3DJG and names it after the licensee email, so the
            // isNamed check above passes on the next event; tempo type is set to 64.
            this.serverConnection.setFileType("3DJG");
            this.serverConnection.setTitle(this.licenseStore.getEmail());
            this.serverConnection.setTempoType((byte)64);
         }
      }
   }

   /**
    * Installs the look-and-feel licence entries before any dialog is built, then runs the startup
    * checks in a fixed order: storage read, term swap, factory-file check, screen size, demo and
    * session notices, evaluation setup and authorization dialog. Any exception on this path shows
    * its message and ends the process.
    */
   public void showLogin()
   {
      installSyntheticaLicense();
      new StartupConfigurator(this.app, this.parentFrame, this.app.getSessionState().getPrefs());

      try
      {
         // Kept in loginDialog so it can be fetched later through getLoginDialog, for example when
         // showSessionNotice reopens a login dialog.
         this.loginDialog = new LoginDialog(this.parentFrame, "Fieldmark Portal Login", true, this.app, false);

         if (!this.loginDialog.isAccepted())
         {
            ;
         }

         this.firstRun = true;
         this.flushStorage();
         this.swapTermNames();
         this.checkLegacyFactoryFiles();
         // checkScreenSize may exit the JVM, so every later check runs only on screens at least
         // 800 pixels wide.
         this.checkScreenSize();
         this.showExpiredNotice();
         this.showSessionNotice();
         // Runs after the expiry notices, so a demo date created here is not examined by them in
         // this pass.
         this.checkEvaluationPeriod();
         this.showAuthorizationDialog();
      }
      catch (Exception e)
      {
         // Prints the current thread's stack to standard error, not the exception's own trace; the
         // message is then shown and the process exits with status 0.
         Thread.dumpStack();
         MessageDialog.showInfo(this.parentFrame, LocalizedStrings.getString("crew.Security.32") + e.getMessage());
         System.exit(0);
      }
   }

   /**
    * readLines runs whether or not the stored major version is current.
    */
   private void flushStorage()
   {
      if (!this.storage.isMajorVersionCurrent())
      {
         ;
      }

      this.storage.readLines();
   }

   public boolean isFirstRun()
   {
      return this.firstRun;
   }

   /**
    * A case-insensitive match with the stored prefix skips both the write and the save, so
    * repeating the same prefix causes no disk write.
    */
   public void setSNPrefix(String prefix)
   {
      if (this.getLicensingString("SNPrefix", "").equalsIgnoreCase(prefix))
      {
         return;
      }

      this.setLicensingString("SNPrefix", prefix);
      this.saveLicense();
   }

   private void checkLegacyFactoryFiles()
   {
      // Both conditions read storage.isChanged(); this one also needs encryptor level 2 and a
      // padded stored version below 03.00.00, compared as text, so for example 02.10.05 sorts
      // first and qualifies.
      if (this.needsFactoryFileUpdate() && this.getEncryptorLevel() == ENCRYPTOR_2 && this.storage.getPaddedVersion().compareTo("03.00.00") < 0)
      {
         this.setSNPrefix(AppVersion.getVersion());
      }

      if (this.needsFactoryFileUpdate())
      {
         // Only records Startup/NewFactoryFiles as true; this method copies nothing itself.
         this.storage.setBoolean("Startup", "NewFactoryFiles", true);
         System.out.println("isUpdating new factory files will copy next run.");
      }
   }

   /**
    * A 150-day demo is started only when isAllowed reports restrictions, the demo has not expired
    * and no DDate is stored; an expired demo or an existing date is left unchanged.
    */
   private void checkEvaluationPeriod()
   {
      if (this.isAllowed())
      {
         // isDemoExpired can itself rewrite a past DDate to "0" and save before the later checks
         // run.
         boolean expired = this.isDemoExpired();

         if (!expired)
         {
            boolean hasDate = this.hasDemoDate();

            if (!hasDate)
            {
               this.extendDemo(150);
            }
         }
      }
   }

   /**
    * Repairs swapped printing terms: an InsideTerm equal, ignoring case, to the outside message
    * becomes the inside message, and an OutsideTerm equal to the inside message becomes the
    * outside message. Each term is checked on its own, so one can be repaired while the other is
    * left as stored.
    */
   public void swapTermNames()
   {
      String insideTerm = Messages.getMessage("realView.CoordFormatter.17");
      String outsideTerm = Messages.getMessage("realView.CoordFormatter.16");
      String current = this.app.getSessionState().getPrintingString("InsideTerm", "");

      if (current.equalsIgnoreCase(outsideTerm))
      {
         this.app.getSessionState().setPrintingString("InsideTerm", insideTerm);
      }

      // Re-read for the second key; the InsideTerm written above does not affect this check.
      current = this.app.getSessionState().getPrintingString("OutsideTerm", "");

      if (current.equalsIgnoreCase(insideTerm))
      {
         this.app.getSessionState().setPrintingString("OutsideTerm", outsideTerm);
      }
   }

   private void showExpiredNotice()
   {
      // On an expired demo the notice is shown, the purchase page opened, this machine's MAC
      // address recorded under MADDR, prefix 3DJPRO set and the restriction override turned on,
      // all through the object returned by app.getGameWindow().
      if (this.isDemoExpired())
      {
         MessageDialog.showMessage(this.parentFrame, LocalizedStrings.getString("crew.Security.35"), LocalizedStrings.getString("crew.Security.34"), 0);
         (new BrowserLauncher(this.parentFrame)).open(this.app.getLastEvent().purchaseUrl());
         this.app.getGameWindow().setLicensingString("MADDR", this.app.getAudio().getMacAddress());
         this.app.getGameWindow().setSNPrefix("3DJPRO");
         this.app.getGameWindow().setRestricted(true);
      }
      else if (this.isDemoWithinDays(30) && this.getEncryptorLevel() == ENCRYPTOR_2)
      {
         MessageDialog.showMessage(this.parentFrame, LocalizedStrings.getString("crew.Security.36") + this.getDemoDateText(3) + LocalizedStrings.getString("crew.Security.37"), LocalizedStrings.getString("crew.Security.38"), 1);
      }
   }

   void showSessionNotice()
   {
      // An expired session shows an error notice and makes the login dialog visible again; a
      // session ending within 7 days shows a reminder with the short date.
      if (this.isSessionExpired())
      {
         MessageDialog.showMessage(this.parentFrame, LocalizedStrings.getString("crew.Security.40"), LocalizedStrings.getString("crew.Security.41"), 0);
         this.app.getGameWindow().getLoginDialog().setVisible(true);
      }
      else if (this.isSessionWithinDays(7))
      {
         MessageDialog.showMessage(this.parentFrame, LocalizedStrings.getString("crew.Security.42") + this.getSessionDateText(3), LocalizedStrings.getString("crew.Security.43"), 1);
      }
   }

   private void checkScreenSize()
   {
      // Screens narrower than 800 pixels end the process with status 0 after a message; height is
      // not checked.
      if (this.parentFrame.getToolkit().getScreenSize().width < 800)
      {
         MessageDialog.showInfo(this.parentFrame, "Screen Size: " + LocalizedStrings.getString("crew.Security.53"));
         System.exit(0);
      }
   }

   /**
    * Does nothing once the EULA has been accepted; otherwise shows the licence dialog, records
    * acceptance, and exits with status 0 on refusal, so a caller only continues with an accepted
    * EULA.
    */
   public void confirmLicense()
   {
      if (!this.app.getSessionState().isEulaAccepted())
      {
         LicenseDialog dialog = new LicenseDialog(this.parentFrame);
         boolean accepted = dialog.showForAcceptance();

         if (accepted)
         {
            this.app.getSessionState().acceptEula();
         }

         if (!accepted)
         {
            System.exit(0);
         }
      }
   }

   private void showAuthorizationDialog()
   {
      boolean licensed = this.isRegistered();

      // The authorization dialog appears only for copies that pass isRegistered and whose prefix
      // is 3DJV, ignoring case.
      if (licensed && this.getSNPrefix().equalsIgnoreCase("3DJV"))
      {
         MessagerDialog dialog = new MessagerDialog(this.parentFrame, this.app.getAudio(), this.app.getEngine(), this.app.getLastEvent().homeUrl(), this.app.getLastEvent().getMailAddress(), DisplayUtil.getUiScale());
         dialog.showDialog();
      }
   }

   public boolean isDemoWithinDays(int days)
   {
      // Moves now forward by days × 86 400 000 ms; with days 30 that is 2 592 000 000 ms, which
      // exceeds the int range, so the cast to long before multiplying is required.
      Timestamp limit = new Timestamp(System.currentTimeMillis() + (long)days * 86400000L);
      boolean result = this.isDemoExpiredBy(limit);
      return result;
   }

   /**
    * No DDate gives false; an already expired demo gives true without using limit; otherwise the
    * result is whether the stored date falls before limit.
    */
   public boolean isDemoExpiredBy(Timestamp limit)
   {
      boolean hasDate = this.hasDemoDate();

      if (!hasDate)
      {
         return false;
      }

      // May reset DDate to "0" and save as a side effect, see isDemoExpired.
      boolean result = this.isDemoExpired();

      if (result)
      {
         return result;
      }

      // Reached only when isDemoExpired returned false, so the stored date is nonzero and still in
      // the future.
      Timestamp demoDate = this.getLicensingTimestamp("DDate", new Timestamp(0L));
      result = demoDate.before(limit);
      return result;
   }

   /**
    * DDate "0" marks an expired demo; a date found to be in the past is overwritten with "0" and
    * saved, so later calls take the shortcut and the original date is no longer available.
    */
   public boolean isDemoExpired()
   {
      boolean hasDate = this.hasDemoDate();

      if (!hasDate)
      {
         return false;
      }

      Timestamp demoDate = this.getLicensingTimestamp("DDate", new Timestamp(0L));

      // A stored 0 compares equal to new Timestamp(0), the marker that the expiry branch below
      // writes.
      if (demoDate.equals(new Timestamp(0L)))
      {
         return true;
      }

      Timestamp now = new Timestamp(System.currentTimeMillis());
      boolean expired = demoDate.before(now);

      if (expired)
      {
         this.setLicensingString("DDate", "0");
         this.saveLicense();
      }

      return expired;
   }

   public boolean hasDemoDate()
   {
      // Empty means never set; the expiry marker "0" counts as set.
      String demoDate = this.getLicensingString("DDate", "");
      boolean result = !demoDate.equals("");
      return result;
   }

   /**
    * Parses DDate as epoch milliseconds and formats it in the default locale with the given
    * DateFormat style; a non-numeric stored value makes new Long throw NumberFormatException.
    */
   public String getDemoDateText(int style)
   {
      boolean hasDate = this.hasDemoDate();
      String text;

      if (hasDate)
      {
         String demoDate;
         demoDate = this.getLicensingString("DDate", "");
         text = DateFormat.getDateInstance(style).format(new Timestamp(new Long(demoDate).longValue()));
      }
      else
      {
         text = "";
      }

      return text;
   }

   /**
    * Three cases: the "0" marker gives the expired text; a stored date gives a label plus the date
    * in full style 0 when longFormat, else short style 3; no date gives a text only when
    * longFormat, otherwise empty. Each non-empty result starts with three spaces.
    */
   public String getDemoStatusText(boolean longFormat)
   {
      boolean hasDate = this.hasDemoDate();
      String text;

      if (hasDate)
      {
         String demoDate = this.getLicensingString("DDate", "");

         if (demoDate.equals("0"))
         {
            text = "   " + LocalizedStrings.getString("crew.Security.71");
            return text;
         }

         String dateText;

         if (longFormat)
         {
            dateText = this.getDemoDateText(0);
         }
         else
         {
            dateText = this.getDemoDateText(3);
         }

         text = "   " + LocalizedStrings.getString("crew.Security.72") + dateText;
         return text;
      }

      if (longFormat)
      {
         text = "   " + LocalizedStrings.getString("crew.Security.73");
         return text;
      }

      text = "";
      return text;
   }

   public void extendDemo(int days)
   {
      // Replaces any earlier date, even a later one; extendDemo(150) stores now + 12 960 000 000
      // ms and saves.
      this.setLicensingString("DDate", (new Long(System.currentTimeMillis() + 86400000L * (long)days)).toString());
      this.saveLicense();
   }

   public void setDemoDate(long time)
   {
      // Uses setLicensingLong without saveLicense, so the Key is not recomputed until a later
      // save.
      this.setLicensingLong("DDate", time);
   }

   /**
    * Same arithmetic as isDemoWithinDays, applied to SessionDDate.
    */
   public boolean isSessionWithinDays(int days)
   {
      Timestamp limit = new Timestamp(System.currentTimeMillis() + (long)days * 86400000L);
      boolean result = this.isSessionExpiredBy(limit);
      return result;
   }

   /**
    * Same decision order as isDemoExpiredBy, reading SessionDDate.
    */
   public boolean isSessionExpiredBy(Timestamp limit)
   {
      boolean hasDate = this.hasSessionDate();

      if (!hasDate)
      {
         return false;
      }

      boolean result = this.isSessionExpired();

      if (result)
      {
         return result;
      }

      Timestamp sessionDate = this.getLicensingTimestamp("SessionDDate", new Timestamp(0L));
      result = sessionDate.before(limit);
      return result;
   }

   /**
    * Same rules as isDemoExpired: "0" means expired, and a past date is rewritten to "0" and
    * saved.
    */
   public boolean isSessionExpired()
   {
      boolean hasDate = this.hasSessionDate();

      if (!hasDate)
      {
         return false;
      }

      Timestamp sessionDate = this.getLicensingTimestamp("SessionDDate", new Timestamp(0L));

      if (sessionDate.equals(new Timestamp(0L)))
      {
         return true;
      }

      Timestamp now = new Timestamp(System.currentTimeMillis());
      boolean expired = sessionDate.before(now);

      if (expired)
      {
         this.setLicensingString("SessionDDate", "0");
         this.saveLicense();
      }

      return expired;
   }

   public boolean hasSessionDate()
   {
      String sessionDate = this.getLicensingString("SessionDDate", "");
      boolean result = !sessionDate.equals("");
      return result;
   }

   /**
    * Same parsing and formatting as getDemoDateText, reading SessionDDate.
    */
   public String getSessionDateText(int style)
   {
      boolean hasDate = this.hasSessionDate();
      String text;

      if (hasDate)
      {
         String sessionDate;
         sessionDate = this.getLicensingString("SessionDDate", "");
         text = DateFormat.getDateInstance(style).format(new Timestamp(new Long(sessionDate).longValue()));
      }
      else
      {
         text = "";
      }

      return text;
   }

   /**
    * Unlike the demo text, a stored date produces output only when the session ends within 7 days,
    * and that check may itself rewrite a past date to "0". Otherwise the no-date handling applies:
    * longFormat gives the text without leading spaces, else a notice when an OfflineSessionID is
    * stored in the game window's licensing, else empty.
    */
   public String getSessionStatusText(boolean longFormat)
   {
      boolean hasDate = this.hasSessionDate();
      String text;

      if (hasDate)
      {
         String sessionDate = this.getLicensingString("SessionDDate", "");

         if (sessionDate.equals("0"))
         {
            text = "   " + LocalizedStrings.getString("crew.Security.71");
            return text;
         }

         String dateText;

         if (longFormat)
         {
            dateText = this.getSessionDateText(0);
         }
         else
         {
            dateText = this.getSessionDateText(3);
         }

         if (this.isSessionWithinDays(7))
         {
            text = "   " + LocalizedStrings.getString("crew.Security.45") + ": " + dateText;
            return text;
         }
      }

      if (longFormat)
      {
         text = LocalizedStrings.getString("crew.Security.73");
         return text;
      }

      String offlineSessionId = this.app.getGameWindow().getLicensingString("OfflineSessionID", "");

      if (offlineSessionId.length() > 0)
      {
         text = "   " + LocalizedStrings.getString("crew.Security.44");
         return text;
      }

      text = "";
      return text;
   }

   public void setSessionDate(long time)
   {
      // Like setDemoDate, stores the value without saving.
      this.setLicensingLong("SessionDDate", time);
   }

   /**
    * True only for the exact text "0", the marker setBlocked writes.
    */
   public boolean isBlockNone()
   {
      String blockDate = this.getLicensingString("BlockDate", "");
      boolean result = blockDate.compareTo("0") == 0;
      return result;
   }

   /**
    * True when BlockDate is empty or absent, the state clearBlock leaves.
    */
   public boolean hasNoBlockDate()
   {
      String blockDate = this.getLicensingString("BlockDate", "");
      boolean result = blockDate.length() == 0;
      return result;
   }

   /**
    * Reads BlockDate as a number; a stored "0" reads as 0 and gives false, so only a positive time
    * counts as a date.
    */
   public boolean hasBlockDate()
   {
      long blockDate = this.getLicensingLong("BlockDate", 0L);
      boolean result = blockDate > 0L;
      return result;
   }

   /**
    * False without a positive block time; otherwise true once that time lies in the past.
    */
   public boolean isBlockExpired()
   {
      boolean noDate = !this.hasBlockDate();

      if (noDate)
      {
         return false;
      }

      Timestamp blockDate = this.getLicensingTimestamp("BlockDate", new Timestamp(0L));
      boolean result = blockDate.before(new Timestamp(System.currentTimeMillis()));
      return result;
   }

   /**
    * Writes the "0" marker and the description under FTP/BlockDesc, saves and turns on the
    * restriction override; when the marker is already present nothing is written, so the first
    * description is kept.
    */
   public void setBlocked(String description)
   {
      String blockDate = this.getLicensingString("BlockDate", "");

      if (blockDate.compareTo("0") == 0)
      {
         ;
      }
      else
      {
         this.setLicensingString("BlockDate", "0");
         this.storage.setValue("FTP", "BlockDesc", description);
         this.saveLicense();
         this.setRestricted(true);
      }
   }

   /**
    * Empties BlockDate and the description and saves; with nothing stored it writes nothing.
    * isRegistered rejects any non-empty BlockDate, including "0", so this is what lets
    * registration pass again.
    */
   public void clearBlock()
   {
      String blockDate = this.getLicensingString("BlockDate", "");

      if (blockDate.length() == 0)
      {
         ;
      }
      else
      {
         this.setLicensingString("BlockDate", "");
         this.storage.setValue("FTP", "BlockDesc", "");
         this.saveLicense();
      }
   }

   /**
    * A null default separates an absent key from a stored one: absent gives message 100, "0" gives
    * message 103, and any other stored text, including an empty string, goes to the date branch.
    */
   public String getBlockDateText(int style)
   {
      DateFormat format = DateFormat.getDateInstance(style);
      String text;

      if (this.getLicensingString("BlockDate", (String)null) == null)
      {
         text = LocalizedStrings.getString("crew.Security.100");
      }
      else if ("0".equals(this.getLicensingString("BlockDate", (String)null)))
      {
         text = LocalizedStrings.getString("crew.Security.103");
      }
      else
      {
         Timestamp blockDate = this.getLicensingTimestamp("BlockDate", new Timestamp(0L));
         text = format.format(blockDate);
      }

      return text;
   }

   public void setBlockDate(long time)
   {
      this.getLicensingTimestamp("BlockDate", new Timestamp(time));
      this.saveLicense();
   }

   /**
    * Computes now plus days × 86 400 000 ms as a long and hands it to setBlockDate.
    */
   public void extendBlock(int days)
   {
      this.setBlockDate(System.currentTimeMillis() + (long)days * 86400000L);
   }

   /**
    * Reads the text setBlocked stores in the FTP section; empty after clearBlock.
    */
   public String getBlockDescription()
   {
      String description = this.storage.getValue("FTP", "BlockDesc", "");
      return description;
   }

   public LoginDialog getLoginDialog()
   {
      return this.loginDialog;
   }

   /**
    * Checks run in a fixed priority: the viewer, game and drill-designer flags win even on an
    * uninstalled copy, then a copy without InstallDate gets the plain name, then the edition
    * flags. Since an unknown prefix makes hasFlag true for every flag, such a prefix gets the
    * viewer name.
    */
   public String getProductName()
   {
      String name;

      if (this.hasFlag(FLAG_DIRECTOR_VIEWER))
      {
         name = "Fieldmark 3D Director's Viewer";
      }
      else if (this.hasFlag(FLAG_GAME))
      {
         name = "Fieldmark 3D Game";
      }
      else if (this.hasFlag(FLAG_DRILL_DESIGNER))
      {
         name = "Fieldmark 3D Drill Designer Pack";
      }
      else if (!this.isInstalled())
      {
         name = "Fieldmark 3D";
      }
      else if (this.hasFlag(FLAG_BASIC))
      {
         name = "Fieldmark 3D Basic";
      }
      else if (this.hasFlag(FLAG_INTERACTIVE))
      {
         name = "Fieldmark 3D Interactive";
      }
      else if (this.hasFlag(FLAG_PROFESSIONAL))
      {
         name = "Fieldmark 3D Professional";
      }
      else if (this.hasFlag(FLAG_JAPANESE))
      {
         name = "Fieldmark 3D Japanese Special Edition";
      }
      else if (this.hasFlag(FLAG_PLATINUM))
      {
         name = "Fieldmark 3D Platinum";
      }
      else if (this.hasFlag(FLAG_SMALL_BANDS))
      {
         name = "Fieldmark 3D Small Bands";
      }
      else
      {
         name = LocalizedStrings.getString("crew.Security.113");
      }

      return name;
   }

   // Maps the serial-number prefix to its product flag, or -1 if unknown.
   private int getLicenseTypeFlags()
   {
      String prefix = this.getSNPrefix();

      if (prefix.equalsIgnoreCase("3DJH"))
      {
         return FLAG_BASIC;
      }
      else if (prefix.equalsIgnoreCase("3DJIA"))
      {
         return FLAG_INTERACTIVE;
      }
      else if (prefix.equalsIgnoreCase("3DJPRO"))
      {
         return FLAG_PROFESSIONAL;
      }
      else if (prefix.equalsIgnoreCase("3DPLAT"))
      {
         return FLAG_PLATINUM;
      }
      else if (prefix.equalsIgnoreCase("3DJSE"))
      {
         return FLAG_JAPANESE;
      }
      else if (prefix.equalsIgnoreCase("3DSB"))
      {
         return FLAG_SMALL_BANDS;
      }
      else if (prefix.equalsIgnoreCase("3DJV"))
      {
         return FLAG_DIRECTOR_VIEWER;
      }
      else if (prefix.equalsIgnoreCase("3DJG"))
      {
         return FLAG_GAME;
      }
      else if (prefix.equalsIgnoreCase("3DJC"))
      {
         return FLAG_DRILL_DESIGNER;
      }
      else
      {
         // -1 has every bit set, so with an unknown or empty prefix hasFlag returns true for any
         // nonzero flag.
         return -1;
      }
   }

   /**
    * Masks the one flag for the stored prefix with the argument; prefix 3DJG gives 16, so both
    * hasFlag(FLAG_GAME) and hasFlag(FLAG_ALL_GAME_SET) are true, since 16 & 919 = 16.
    */
   public boolean hasFlag(int flag)
   {
      boolean result = (this.getLicenseTypeFlags() & flag) != 0;
      return result;
   }

   public String getProductCode()
   {
      // Gives 3DJG for game copies and also for unknown prefixes, see getLicenseTypeFlags; 3DJV
      // otherwise.
      String code = this.hasFlag(FLAG_GAME) ? "3DJG" : "3DJV";
      return code;
   }

   public String getSNPrefix()
   {
      String prefix = this.getLicensingString("SNPrefix", "");
      return prefix;
   }

   public String getSerialNumber()
   {
      String serial = this.getLicensingString("SN", "");
      return serial;
   }

   /**
    * SN is announced twice: once by setLicensingString and again after saveLicense has stored the
    * new Key.
    */
   public void setSerialNumber(String serial)
   {
      this.setLicensingString("SN", serial);
      this.saveLicense();
      this.storage.notifyValue("Licensing", "SN", serial);
   }

   /**
    * plain true gives prefix-number, for example 3DJH-12345; false appends the checksum parts
    * built by buildSerial.
    */
   public String getFormattedSerial(boolean plain)
   {
      String plainSerial = this.getSNPrefix() + "-" + this.getSerialNumber();
      Object formatted;

      if (plain)
      {
         formatted = plainSerial;
      }
      else
      {
         formatted = this.buildSerial(this.getSNPrefix(), this.getSerialNumber());
      }

      return (String)formatted;
   }

   // Appends two checksum parts derived from prefix, number and the brand seed.
   public String buildSerial(String prefix, String number)
   {
      String seeded = prefix + "-" + number + AppBrand.serialNumberSeed();
      String firstPart = Checksum.combine(Checksum.digest(seeded), Checksum.checksum(seeded));
      // The second part uses the first part as input, so firstPart must be computed before it.
      String secondPart = Checksum.combine(Checksum.checksum(seeded), Checksum.checksum(firstPart));
      // The checksum parts follow the number directly, with no separator.
      String serial = prefix + "-" + number + firstPart + secondPart;
      return serial;
   }

   /**
    * Key is recomputed from the current storage before trySave, so values written before this call
    * are reflected in it, while writes made afterwards are not until the next save.
    */
   public void saveLicense()
   {
      String code = LicenseCodes.offlineLicenseCode(this.storage);
      this.setLicensingString("Key", code);
      this.storage.trySave();
   }

   public boolean isInstalled()
   {
      // Any non-empty InstallDate counts; setDeauthorized empties it.
      boolean installed = this.getLicensingString("InstallDate", "").length() != 0;
      return installed;
   }

   public int getEncryptorLevel()
   {
      // The stored long is truncated to int; an absent value gives ENCRYPTOR_0.
      long value = this.getLicensingLong("Encryptor", 0L);
      int level = (int)value;
      return level;
   }

   public String getLicenseSummary(boolean plain)
   {
      String licensee = this.getLicenseeName();
      String serial = this.getLicensingString("SN", "");
      String serialText;

      // Serials that are empty or start with 00000 are left out, so SN 00000123 shows only the
      // licensee text.
      if (serial.startsWith("00000") || serial.length() == 0)
      {
         serialText = "";
      }
      else
      {
         serialText = LocalizedStrings.getString("crew.Security.133") + this.getFormattedSerial(plain);
      }

      String summary = licensee + serialText;
      return summary;
   }

   public String getLicenseeName()
   {
      String result;
      String name = this.getLicensingString("Name", "");

      if (name.length() == 0)
      {
         result = "";
      }
      else
      {
         // While isAllowed reports restrictions, a localized label is put in front of the name.
         boolean allowed = this.isAllowed();

         if (!allowed)
         {
            result = LocalizedStrings.getString("crew.Security.138") + name;
         }
         else
         {
            result = name;
         }
      }

      return result;
   }

   /**
    * Both branches yield the stored value or an empty string, so this equals reading with an empty
    * default; the name, nickname, email and phone getters below follow the same pattern.
    */
   public String getUserFirstName()
   {
      String value = this.getLicensingString("UserFirstName", "");
      String result;

      if (value.length() == 0)
      {
         result = "";
      }
      else
      {
         result = value;
      }

      return result;
   }

   public String getUserLastName()
   {
      String value = this.getLicensingString("UserLastName", "");
      String result;

      if (value.length() == 0)
      {
         result = "";
      }
      else
      {
         result = value;
      }

      return result;
   }

   public String getNickname()
   {
      String value = this.getLicensingString("Nickname", "");
      String result;

      if (value.length() == 0)
      {
         result = "";
      }
      else
      {
         result = value;
      }

      return result;
   }

   public String getEmail()
   {
      String value = this.getLicensingString("Email", "");
      String result;

      if (value.length() == 0)
      {
         result = "";
      }
      else
      {
         result = value;
      }

      return result;
   }

   public String getPhone()
   {
      String value = this.getLicensingString("Phone", "");
      String result;

      if (value.length() == 0)
      {
         result = "";
      }
      else
      {
         result = value;
      }

      return result;
   }

   public String getPostalCode()
   {
      return this.getLicensingString("PostalCode", "");
   }

   public String getUDBMinimumVersion()
   {
      // Without a stored value the default is the text "11"; the available-version getter below
      // uses the same default.
      String version = this.getLicensingString("UDBAppExporterMinimumRequiredVersion", String.valueOf(11));
      return version;
   }

   public String getUDBAvailableVersion()
   {
      String version = this.getLicensingString("UDBAppExporterAvailableVersion", String.valueOf(11));
      return version;
   }

   /**
    * These profile setters store and notify but do not call saveLicense, so the Key is not
    * recomputed here.
    */
   public void setUserFirstName(String value)
   {
      this.setLicensingString("UserFirstName", value);
   }

   public void setUserLastName(String value)
   {
      this.setLicensingString("UserLastName", value);
   }

   public void setNickname(String value)
   {
      this.setLicensingString("Nickname", value);
   }

   public void setPhone(String value)
   {
      this.setLicensingString("Phone", value);
   }

   public void setPostalCode(String value)
   {
      this.setLicensingString("PostalCode", value);
   }

   public void setEmail(String value)
   {
      this.setLicensingString("Email", value);
   }

   public void startSession()
   {
      // Stores the current time without saving.
      this.setLicensingLong("SessionStart", System.currentTimeMillis());
   }

   public long getSessionStart()
   {
      // Without a stored start the current time is returned, so a duration computed from it comes
      // out near zero.
      long start = this.getLicensingLong("SessionStart", System.currentTimeMillis());
      return start;
   }

   public void endSession()
   {
      // The clean-close flag is set before the end time; because wasSessionClosedProperly defaults
      // to false, a record with no flag reads as unclean, as after markSessionUnclean.
      this.setLicensingBoolean("SessionClosedProperly", true);
      this.setLicensingLong("SessionEnd", System.currentTimeMillis());
   }

   public void markSessionUnclean()
   {
      this.setLicensingBoolean("SessionClosedProperly", false);
   }

   public boolean wasSessionClosedProperly()
   {
      boolean closed = this.getLicensingBoolean("SessionClosedProperly", false);
      return closed;
   }

   public long getSessionEnd()
   {
      // Like getSessionStart, falls back to the current time when nothing is stored.
      long end = this.getLicensingLong("SessionEnd", System.currentTimeMillis());
      return end;
   }

   /**
    * Each licensing write stores first and then notifies with the same section and key, so
    * listeners find the new value already stored; none of these setters save.
    */
   public void setLicensingString(String key, String value)
   {
      this.storage.setValue("Licensing", key, value);
      this.storage.notifyValue("Licensing", key, value);
   }

   public void setLicensingLong(String key, long value)
   {
      this.storage.setLong("Licensing", key, value);
      // Listeners receive the value as decimal text, for example 1500 becomes "1500".
      String text = Long.toString(value);
      this.storage.notifyValue("Licensing", key, text);
   }

   public void setLicensingBoolean(String key, boolean value)
   {
      this.storage.setBoolean("Licensing", key, value);
      // Sent as "true" or "false".
      String text = Boolean.toString(value);
      this.storage.notifyValue("Licensing", key, text);
   }

   /**
    * Callers pass as defaultValue whatever they treat as unset, mostly an empty string.
    */
   public String getLicensingString(String key, String defaultValue)
   {
      String value = this.storage.getValue("Licensing", key, defaultValue);
      return value;
   }

   public long getLicensingLong(String key, long defaultValue)
   {
      long value = this.storage.getLong("Licensing", key, defaultValue);
      return value;
   }

   public Timestamp getLicensingTimestamp(String key, Timestamp defaultValue)
   {
      // Conversion from the stored entry is left to storage.getTimestamp.
      Timestamp value = this.storage.getTimestamp("Licensing", key, defaultValue);
      return value;
   }

   public boolean getLicensingBoolean(String key, boolean defaultValue)
   {
      boolean value = this.storage.getBoolean("Licensing", key, defaultValue);
      return value;
   }

   /**
    * Writes to storage directly, so unlike setLicensingString there is no notification and no Key
    * recompute.
    */
   public void setAPIKey(String apiKey)
   {
      this.storage.setValue("Licensing", "API", apiKey);
   }

   public void addUDBUser(String key, String first, String second)
   {
      // Joins the two values with ';', so Ann and 42 are stored as Ann;42, the text getUDBUser
      // returns.
      this.storage.setValue("UDBUsers", key, first + ";" + second);
   }

   public void removeUDBUser(String key)
   {
      this.storage.removeKey("UDBUsers", key);
   }

   public String getUDBUser(String key)
   {
      String value = this.storage.getValue("UDBUsers", key, "");
      return value;
   }

   /**
    * Returns the key names of the section, not the stored values; getBulkCodes and getUpdateKeys
    * behave the same way.
    */
   public String[] getUDBUsers()
   {
      String[] keys = this.storage.getKeys("UDBUsers");
      return keys;
   }

   public void addBulkCode(String key, String code)
   {
      this.storage.setValue("PywareJuniorBulkCode", key, code);
   }

   public void removeBulkCode(String key)
   {
      this.storage.removeKey("PywareJuniorBulkCode", key);
   }

   public String getBulkCode(String key)
   {
      String code = this.storage.getValue("PywareJuniorBulkCode", key, "");
      return code;
   }

   public String[] getBulkCodes()
   {
      String[] keys = this.storage.getKeys("PywareJuniorBulkCode");
      return keys;
   }

   public String[] getUpdateKeys()
   {
      String[] keys = this.storage.getKeys("Updates");
      return keys;
   }

   /**
    * Looks up each key in the order getUpdateKeys returns them, so index i of the result matches
    * index i of the keys while the section is unchanged; an empty section gives an empty array.
    */
   public String[] getUpdateValues()
   {
      Vector values = new Vector();
      String[] keys = this.getUpdateKeys();
      int index = 0;
      int count = keys.length;

      while (index < count)
      {
         String value = this.getUpdateValue(keys[index]);
         values.add(value);
         ++index;
      }

      // The keys variable is reused to hold the converted values array.
      keys = (String[])values.toArray(new String[values.size()]);
      return keys;
   }

   public String getUpdateValue(String key)
   {
      String value = this.storage.getValue("Updates", key, "");
      return value;
   }

   public void setUpdate(String key, String value)
   {
      this.storage.setValue("Updates", key, value);
   }

   public void clearUpdates()
   {
      // The key list is taken once before any removal, so removals do not disturb the loop.
      String[] keys = this.storage.getKeys("Updates");
      String[] remaining = keys;
      int count = keys.length;
      int index = 0;

      while (index < count)
      {
         String key = remaining[index];
         this.storage.removeKey("Updates", key);
         ++index;
      }
   }

   public String getComputerID()
   {
      // Gives the text "invalid" when no ComputerID is stored; setDeauthorized stores an empty one
      // instead, which isRegistered treats as missing.
      String computerId = this.getLicensingString("ComputerID", "invalid");
      return computerId;
   }

   public void setMACAddresses(String[] addresses)
   {
      // Stores the array form under MADDR and saves; setDeauthorized later overwrites MADDR with
      // an empty string.
      this.storage.setStringArray("Licensing", "MADDR", addresses);
      this.saveLicense();
   }

   public void setRestricted(boolean restricted)
   {
      // Only the in-memory override changes; the notification passes null, so listeners learn that
      // Restrictions changed without receiving a stored value.
      this.restrictedOverride = restricted;
      this.storage.notifyValue("Licensing", "Restrictions", (String)null);
   }

   public void clearRestrictions()
   {
      // Eight zeros clear every restriction bit; saveLicense recomputes the Key and saves, and
      // saveStorage saves once more.
      this.setLicensingString("Restrictions", "00000000");
      this.saveLicense();
      this.saveStorage();
   }

   /**
    * A string shorter than eight characters, or the default 11111111 when absent, counts as
    * restricted; otherwise any '1' does, so 00010000 gives true and 00000000 gives false. Unlike
    * isAllowed, it ignores the override, Deauthorized and the product flags.
    */
   public boolean hasRestrictions()
   {
      String restrictions = this.getLicensingString("Restrictions", "11111111");

      if (restrictions.length() < 8)
      {
         return true;
      }
      else
      {
         boolean result = restrictions.indexOf('1') > -1;
         return result;
      }
   }

   /**
    * Returns true when the copy is restricted in some way: the session override, a Deauthorized
    * record, a short restrictions string, or a '1' in it. Small-band and Japanese-edition prefixes
    * return false before the string is scanned, and since an unknown prefix makes hasFlag true for
    * both, it returns false at that step too.
    */
   public boolean isAllowed()
   {
      boolean result;

      if (this.restrictedOverride)
      {
         result = true;
         return result;
      }
      else if (this.getLicensingBoolean("Deauthorized", false))
      {
         result = true;
         return result;
      }
      else
      {
         String restrictions = this.getLicensingString("Restrictions", "11111111");

         if (restrictions.length() < 8)
         {
            return true;
         }
         else if (this.hasFlag(FLAG_SMALL_BANDS))
         {
            return false;
         }
         else if (this.hasFlag(FLAG_JAPANESE))
         {
            return false;
         }
         else
         {
            result = restrictions.indexOf('1') > -1;
            return result;
         }
      }
   }

   /**
    * The override, a Deauthorized record or a string shorter than eight characters all force true;
    * otherwise index must fall inside the stored string or charAt throws. 49 is the character code
    * of '1'.
    */
   public boolean isRestrictionSet(int index)
   {
      boolean restricted = true;
      boolean result;

      if (this.restrictedOverride)
      {
         result = restricted;
         return result;
      }
      else if (this.getLicensingBoolean("Deauthorized", false))
      {
         result = restricted;
         return result;
      }
      else
      {
         String restrictions = this.getLicensingString("Restrictions", "11111111");

         if (restrictions.length() < 8)
         {
            return restricted;
         }
         else
         {
            result = restrictions.charAt(index) == 49;
            return result;
         }
      }
   }

   /**
    * Rewrites one character of the stored string, default 11111111, without saving; an index past
    * its end makes setCharAt throw.
    */
   public void setRestriction(int index, boolean enabled)
   {
      String restrictions = this.getLicensingString("Restrictions", "11111111");
      StringBuffer buffer = new StringBuffer(restrictions);

      if (enabled)
      {
         buffer.setCharAt(index, '1');
      }
      else
      {
         buffer.setCharAt(index, '0');
      }

      this.setLicensingString("Restrictions", buffer.toString());
   }

   /**
    * Reads the Security string the same way as isRestrictionSet reads Restrictions, but without
    * the override or Deauthorized checks.
    */
   public boolean isSecurityFlagSet(int index)
   {
      boolean enabled = true;
      boolean result;

      String security = this.getLicensingString("Security", "11111111");

      if (security.length() < 8)
      {
         return enabled;
      }
      else
      {
         result = security.charAt(index) == 49;

         return result;
      }
   }

   /**
    * Same single-character rewrite as setRestriction, on the Security string; no save.
    */
   public void setSecurityFlag(int index, boolean enabled)
   {
      String security = this.getLicensingString("Security", "11111111");
      StringBuffer buffer = new StringBuffer(security);

      if (enabled)
      {
         buffer.setCharAt(index, '1');
      }
      else
      {
         buffer.setCharAt(index, '0');
      }

      this.setLicensingString("Security", buffer.toString());
   }

   /**
    * Turning it on empties InstallDate, Name, SN, ComputerID and MADDR, all fields isRegistered
    * needs, and saves; turning it off only clears the flag, without a save and without restoring
    * those fields.
    */
   public void setDeauthorized(boolean deauthorized)
   {
      this.setLicensingBoolean("Deauthorized", deauthorized);

      if (deauthorized)
      {
         this.setLicensingString("InstallDate", "");
         this.setLicensingString("Name", "");
         this.setLicensingString("SN", "");
         this.setLicensingString("ComputerID", "");
         this.setLicensingString("MADDR", "");
         this.saveLicense();
      }
   }

   /**
    * Needs non-empty Name, SN, InstallDate, ComputerID and MADDR, plus an empty BlockDate; checks
    * stop at the first failure, and any block marker, even "0", fails.
    */
   public boolean isRegistered()
   {
      String value = this.getLicensingString("Name", "");

      if (value.length() == 0)
      {
         return false;
      }
      else
      {
         value = this.getLicensingString("SN", "");

         if (value.length() == 0)
         {
            return false;
         }
         else
         {
            value = this.getLicensingString("InstallDate", "");

            if (value.length() == 0)
            {
               return false;
            }
            else
            {
               value = this.getLicensingString("ComputerID", "");

               if (value.length() == 0)
               {
                  return false;
               }
               else
               {
                  value = this.getLicensingString("MADDR", "");

                  if (value.length() == 0)
                  {
                     return false;
                  }
                  else
                  {
                     value = this.getLicensingString("BlockDate", "");

                     if (value.length() > 0)
                     {
                        return false;
                     }
                     else
                     {
                        boolean registered = true;
                        return registered;
                     }
                  }
               }
            }
         }
      }
   }

   public boolean isDeauthorized()
   {
      // The same flag that makes isAllowed and isRestrictionSet return true.
      boolean deauthorized = this.getLicensingBoolean("Deauthorized", false);
      return deauthorized;
   }

   /**
    * Without a stored value an unregistered copy counts as a trial.
    */
   public boolean isTrial()
   {
      return this.getLicensingBoolean("Trial", !this.isRegistered());
   }

   public void setTrial(boolean trial)
   {
      this.setLicensingBoolean("Trial", trial);
   }

   /**
    * An enforced licence record limits the activator to skipping activation.
    */
   public boolean isEnforced()
   {
      return this.getLicensingBoolean("Enforced", false);
   }

   public void setMessageShown(boolean shown)
   {
      this.setLicensingBoolean("MessageShown", shown);
   }

   public void setComputerType(String value)
   {
      this.setLicensingString("ComputerType", value);
   }

   public boolean needsFactoryFileUpdate()
   {
      // Reports storage.isChanged(); in this class checkLegacyFactoryFiles is the caller.
      boolean changed = this.storage.isChanged();
      return changed;
   }

   public void saveStorage()
   {
      this.storage.trySave();
   }

   /**
    * Static, so it can be used without an instance; showLogin calls it first so the UIManager
    * entries are in place before any dialog is built.
    */
   public static void installSyntheticaLicense()
   {
      UIManager.put("Synthetica.license.info", new String[]
         {
            "Licensee=Examplesoft", "LicenseRegistrationNumber=YOUR_REGISTRATION_NUMBER", "Product=Synthetica", "LicenseType=Small Business License", "ExpireDate=--.--.----", "MaxVersion=2.999.999"
         });
      UIManager.put("Synthetica.license.key", "YOUR_SYNTHETICA_LICENSE_KEY");
   }
}
