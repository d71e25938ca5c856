/*
 * Runs "dumpsys SurfaceFlinger" through the root shell library and extracts DisplayMode entries.
 * It tries three text layouts in a fixed order and returns the first non-empty result. Each parser
 * skips lines until its section header, then matches each trimmed line against its regex. It stops
 * at a section-ending line, but only once at least one mode is collected. When all three find
 * nothing, the empty list from the last parser is returned.
 */
package app.ui;

import com.topjohnwu.superuser.Shell;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DisplayModeParser {
    
    public static List parseDisplayModes() {
        // exec() blocks until the command finishes; getOut() holds its stdout as a list of lines.
        List dumpsysOutput = Shell.cmd("dumpsys SurfaceFlinger").exec().getOut();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dumpsysOutput, "cmd(\"dumpsys SurfaceFlinger\").exec().out");
        
        if (dumpsysOutput.isEmpty()) {
            // Empty command output returns the empty list without trying any layout.
            return CollectionsKt.emptyList();
        }
        
        // Entries after "displayModes=" with a vsyncRate field
        List displayModes = parseDisplayModesSection((List<String>) dumpsysOutput);
        if (!displayModes.isEmpty()) {
            return displayModes;
        }
        
        // Entries after "displayModes=" with a refreshRate field
        List simpleModes = parseSimpleDisplayModes((List<String>) dumpsysOutput);
        if (!simpleModes.isEmpty()) {
            return simpleModes;
        }
        
        // Entries after "Refresh rates:" with fps, width and height fields
        return parseFpsBasedModes((List<String>) dumpsysOutput);
    }
    
    private static List parseDisplayModesSection(List<String> output) {
        ArrayList modes = new ArrayList<>();
        boolean inDisplayModes = false;
        
        // Unlike the other two patterns, this one does not require "{" before id=. Example line:
        // "{id=1, hwcId=0, resolution=1080x2400, vsyncRate=120.00 Hz}" gives DisplayMode(1,
        // "1080x2400", 120.0).
        Pattern pattern = Pattern.compile("id=(\\d+).*resolution=(\\d+x\\d+).*vsyncRate=([\\d.]+) Hz");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        
        for (String line : output) {
            String trimmed = StringsKt.trim((CharSequence) line).toString();
            
            // The header line itself is never matched, so a mode written on the same line after
            // "displayModes=" is not read.
            if (StringsKt.startsWith(trimmed, "displayModes=", false)) {
                inDisplayModes = true;
                continue;
            }
            
            if (!inDisplayModes) {
                continue;
            }
            
            // Before the first mode is found, blank lines and other key=value lines are skipped
            // rather than ending the scan. After that, a blank line or a line such as
            // "activeModeId=1" (contains "=", no leading "{") ends the section. The flag is never
            // reset, so a later header does not restart anything.
            if ((trimmed.length() == 0 || StringsKt.contains(trimmed, "=", false) && !StringsKt.startsWith(trimmed, "{", false))
                    && !modes.isEmpty()) {
                break;
            }
            
            Matcher matcher = pattern.matcher(trimmed);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            // The java Matcher only gates the step; the Kotlin Regex built from the same pattern
            // finds the same match and supplies the group values.
            MatchResult match = matcher.find(0) ? new Regex(pattern.pattern()).find(trimmed, 0) : null;
            if (match != null) {
                String id = (String) match.getGroupValues().get(1);
                String resolution = (String) match.getGroupValues().get(2);
                String refreshRate = (String) match.getGroupValues().get(3);
                
                modes.add(new DisplayMode(Integer.parseInt(id), resolution, Float.parseFloat(refreshRate)));
            }
        }
        
        return modes;
    }
    
    private static List parseSimpleDisplayModes(List<String> output) {
        ArrayList modes = new ArrayList<>();
        boolean inDisplayModes = false;
        
        // Same scan as the vsyncRate layout, but the line must contain "{id=" and the rate field
        // is named refreshRate.
        Pattern pattern = Pattern.compile("\\{id=(\\d+).*resolution=(\\d+x\\d+).*refreshRate=([\\d.]+) Hz");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        
        for (String line : output) {
            String trimmed = StringsKt.trim((CharSequence) line).toString();
            
            if (StringsKt.startsWith(trimmed, "displayModes=", false)) {
                inDisplayModes = true;
                continue;
            }
            
            if (!inDisplayModes) {
                continue;
            }
            
            // Same section-end rule as parseDisplayModesSection.
            if ((trimmed.length() == 0 || StringsKt.contains(trimmed, "=", false) && !StringsKt.startsWith(trimmed, "{", false))
                    && !modes.isEmpty()) {
                break;
            }
            
            Matcher matcher = pattern.matcher(trimmed);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            MatchResult match = matcher.find(0) ? new Regex(pattern.pattern()).find(trimmed, 0) : null;
            if (match != null) {
                String id = (String) match.getGroupValues().get(1);
                String resolution = (String) match.getGroupValues().get(2);
                String refreshRate = (String) match.getGroupValues().get(3);
                
                modes.add(new DisplayMode(Integer.parseInt(id), resolution, Float.parseFloat(refreshRate)));
            }
        }
        
        return modes;
    }
    
    private static List parseFpsBasedModes(List<String> output) {
        ArrayList modes = new ArrayList<>();
        boolean inRefreshRates = false;
        
        // Example: "{id=0, hwcId=0, fps=60.00, width=1080, height=2400}" gives id 0, rate 60.0 and
        // width/height 1080/2400.
        Pattern pattern = Pattern.compile("\\{id=(\\d+).*fps=([\\d.]+), width=(\\d+), height=(\\d+)");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        
        for (String line : output) {
            String trimmed = StringsKt.trim((CharSequence) line).toString();
            
            // This layout uses the "Refresh rates:" header instead of "displayModes=".
            if (StringsKt.startsWith(trimmed, "Refresh rates:", false)) {
                inRefreshRates = true;
                continue;
            }
            
            if (!inRefreshRates) {
                continue;
            }
            
            // Here the section ends, once a mode is found, at a blank line or at a line that has
            // ":" but no "id=", such as a new "Name: value" heading.
            if ((trimmed.length() == 0 || StringsKt.contains(trimmed, ":", false) && !StringsKt.contains(trimmed, "id=", false))
                    && !modes.isEmpty()) {
                break;
            }
            
            Matcher matcher = pattern.matcher(trimmed);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            MatchResult match = matcher.find(0) ? new Regex(pattern.pattern()).find(trimmed, 0) : null;
            if (match != null) {
                String id = (String) match.getGroupValues().get(1);
                String refreshRate = (String) match.getGroupValues().get(2);
                String width = (String) match.getGroupValues().get(3);
                String height = (String) match.getGroupValues().get(4);
                
                // Width and height are joined as "1080x2400" so results look like the other two
                // layouts.
                modes.add(new DisplayMode(Integer.parseInt(id), width + "x" + height, Float.parseFloat(refreshRate)));
            }
        }
        
        return modes;
    }
}
