package app.lordevik;

import app.core.LocalizedStrings;
import app.drill.TaskCategory;
import app.drill.TeamFile;
import app.drill.ViewMode;
import app.util.FileUtil;
import app.util.Utils;

public class DesignFileUtils {
   public static boolean isValidDesignFile(String fileName) {
      String fileFamily;
      String fileUser;
      String baseName;

      baseName = FileUtil.getFileName(fileName);

      // Both the file family and the user name must be present.

      fileFamily = parseNamePart(FileNamePart.FileFamily, baseName);
      fileUser = parseNamePart(FileNamePart.UserName, baseName);
      // Valid only when the name parses into both a family and a user part, for example
      // "plan(Lead,7).3dz".
      return !Utils.isNullOrEmpty(fileFamily) && !Utils.isNullOrEmpty(fileUser);
   }

   public static String buildDesignFileName(TeamFile designerFile, String familyName) {
      String role;
      String code;
      String familyPart;
      String suffixPart;

      // Returns null when there is no designer file or no family name.
      if (designerFile == null || Utils.isNullOrEmpty(familyName))
         return null;

      // Parse out the family portion of the file name.

      familyPart = parseNamePart(FileNamePart.FileFamily, familyName);
      // When the name has no "(Role,Code)" part, the base name without its extension is used as
      // the family.
      if (familyPart == null) {
         // The family portion was not found.
         // If the base file name has a suffix, then strip that off first.

         familyPart = FileUtil.stripExtension(FileUtil.getFileName(familyName));
      }

      role = designerFile.getRole();
      code = designerFile.getCode();
      // Example: role "Lead", code "7" and family "plan" give "plan(Lead,7).3dz".
      suffixPart = "(" + role + ',' + code + ")";
      suffixPart += ".3dz";
      return (familyPart + suffixPart);
   }

   public static String buildAttachmentName(String familyName) {
      String familyPart;
      String shortenedName;

      familyPart = null;
      shortenedName = null;
      if (isValidDesignFile(familyName)) {
         // Parse out the family portion of the file name.

         familyPart = parseNamePart(FileNamePart.FileFamily, familyName);
         // Example: "plan(Lead,7).3dz" gives "plan.3dzatt".
         shortenedName = familyPart + ".3dzatt";
      }
      else {
         shortenedName = FileUtil.replaceExtension(familyName, ".3dzatt");
      }
      return (shortenedName);
   }

   public static String parseNamePart(FileNamePart namePart, String fileName) {
      String extension;
      String fileFamily;
      String fileUser;
      String[] familyParts;
      String userPart;
      String[] userParts;
      String role;
      String code;
      int pos;

      // Return null if the file name is empty.

      if (Utils.isNullOrEmpty(fileName))
         return null;

      // Parse the suffix.

      if (namePart == FileNamePart.Suffix) {
         extension = FileUtil.getExtension(fileName);
         return (extension);
      }

      // Form: fileFamily(Role,Code).3dz

      fileFamily = null;
      fileUser = null;
      // Every later check runs on the name with its extension already removed.
      fileName = FileUtil.stripExtension(fileName);

      // The file name does not end in the expected format.

      if (!fileName.endsWith(")"))
         return null;

      // Parse out the parenthesized, comma delimited section for validation.

      familyParts = fileName.split("[(]");
      // The split is on "(", and only the last piece is taken as the user section.
      if (familyParts.length < 2)
         return null;

      userPart = familyParts[familyParts.length - 1];
      userParts = userPart.split(",");
      // The user section must hold exactly one comma, so a role or code containing a comma is
      // rejected.
      if (userParts.length != 2)
         return null;
      role = userParts[0];
      if (role.isEmpty())
         return null;
      code = userParts[1];
      if (!code.endsWith(")"))
         return null;

      // Simplify code parsing by removing the closing parenthesis.

      code = code.substring(0, code.length() - 1);
      if (code.isEmpty())
         return null;

      // Parse user name.

      if (namePart == FileNamePart.UserName) {
         // The result is code first, then role: "(Lead,7)" gives "7 Lead".
         fileUser = code + ' ' + role;
         return (fileUser);
      }

      // Parse without validation.

      else if (namePart == FileNamePart.UserSection) {
         // UserSection gives back the parenthesized text, for example "(Lead,7)".
         fileUser = '(' + userPart;
         return (fileUser);
      }

      // The user and code sections have been validated.

      else if (namePart == FileNamePart.FileFamily) {
         // Uses the first match of "(" plus the user section, so a family that contains that same
         // text is cut short.
         pos = fileName.indexOf("(" + userPart);
         if (pos == -1)
            return null;
         fileFamily = fileName.substring(0, pos);
         return (fileFamily);
      }
      else
         return null;
   }

   // Returns the descriptive name of the category that a team member is assigned.

   public static String describeCategory(TaskCategory category) {
      // Any category not listed, including null, gets the text for key lordeVikUtils.9.
      if (category == TaskCategory.CastListAndLabels)
         return LocalizedStrings.getString("lordeVikUtils.1");
      else if (category == TaskCategory.AudioSync)
         return LocalizedStrings.getString("lordeVikUtils.2");
      else if (category == TaskCategory.Commands)
         return LocalizedStrings.getString("lordeVikUtils.3");
      else if (category == TaskCategory.Text)
         return LocalizedStrings.getString("lordeVikUtils.4");
      else if (category == TaskCategory.Arrows)
         return LocalizedStrings.getString("lordeVikUtils.5");
      else if (category == TaskCategory.Props)
         return LocalizedStrings.getString("lordeVikUtils.6");
      else if (category == TaskCategory.MainPageTabs)
         return LocalizedStrings.getString("lordeVikUtils.10");
      else if (category == TaskCategory.Videography)
         return LocalizedStrings.getString("lordeVikUtils.11");
      else
         return LocalizedStrings.getString("lordeVikUtils.9");
   }

   // Returns a descriptive name for the view mode
   // of a design team member.

   public static String describeVisibility(ViewMode level) {
      // Modes other than Locations and Visuals get an empty description.
      if (level == ViewMode.Locations)
         return LocalizedStrings.getString("lordeVikUtils.7");
      else if (level == ViewMode.Visuals)
         return LocalizedStrings.getString("lordeVikUtils.8");
      else
         return "";
   }
}
