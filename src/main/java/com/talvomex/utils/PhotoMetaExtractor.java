/*
 * Reads an image file's metadata with the metadata-extractor library into a flat JSONObject, then
 * labels where the image most likely came from. extractMetadata fills the object in a fixed order:
 * size, file type, EXIF, camera-data flag, IPTC, XMP, ICC, JPEG comment, JFIF version, dimensions,
 * PNG chunks and C2PA tags. When C2PA fields are still incomplete, it falls back to a raw byte
 * scan of the file's head and tail. Many readers check has() before writing, so the first value
 * found usually wins, but credit, c2paSourceType and hasC2PA can be overwritten. computeVerdict
 * only reads the object and runs a priority-ordered chain of checks, and a social-source hint is
 * added only for some verdicts.
 */
package com.talvomex.utils;

import android.util.Log;

import com.adobe.internal.xmp.XMPMeta;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.icc.IccDirectory;
import com.drew.metadata.iptc.IptcDirectory;
import com.drew.metadata.jfif.JfifDirectory;
import com.drew.metadata.jpeg.JpegCommentDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.drew.metadata.png.PngDirectory;
import com.drew.metadata.xmp.XmpDirectory;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extracts photo metadata into a JSON object and classifies the image's likely origin.
 */
public abstract class PhotoMetaExtractor {


    /**
     * Case-insensitive substring test that returns true at the first keyword found; a null or
     * empty source gives false, and an empty keyword matches any non-empty source.
     */
    public static boolean containsAny(String source, String... keywords) {
        if (source == null || source.isEmpty()) return false;
        String lower = source.toLowerCase();
        for (String keyword : keywords) {
            if (lower.contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * getBytes() uses the platform default charset; these literals are plain ASCII, so under
     * Android's UTF-8 default each becomes its ASCII bytes and is matched case-sensitively by
     * containsBytes.
     */
    public static final byte[] c2paMarker = "c2pa".getBytes();
    public static final byte[] jumbfMarker = "jumbf".getBytes();
    public static final byte[] openAiMarker = "OpenAI".getBytes();
    public static final byte[] fireflyMarker = "Adobe Firefly".getBytes();
    public static final byte[] azureMarker = "Azure OpenAI".getBytes();
    public static final byte[] canvaMarker = "Canva AI".getBytes();
    public static final byte[] googleGenAiMarker = "Google Generative AI".getBytes();
    public static final byte[] truepicMarker = "Truepic".getBytes();
    public static final byte[] trainedMediaMarker = "trainedAlgorithmicMedia".getBytes();
    public static final byte[] c2paCreatedMarker = "c2pa.created".getBytes();
    public static final byte[] c2paEditedMarker = "c2pa.edited".getBytes();
    public static final byte[] photoAssistMarker = "Photo assist".getBytes();

    static {
        "Galaxy".getBytes();
    }

    /**
     * Returns whether needle occurs as a contiguous byte sequence in haystack.
     */
    public static boolean containsBytes(byte[] haystack, byte[] needle) {
        // Naive search that tries each start offset from 0 to haystack.length - needle.length; a
        // 65,536-byte buffer and an 11-byte needle means up to 65,526 starts. An empty needle
        // matches at offset 0.
        if (needle.length > haystack.length) return false;
        for (int start = 0; start <= haystack.length - needle.length; start++) {
            boolean match = true;
            for (int start2 = 0; start2 < needle.length; start2++) {
                if (haystack[start + start2] != needle[start2]) {
                    match = false;
                    break;
                }
            }
            if (match) return true;
        }
        return false;
    }

    public static JSONObject extractMetadata(String imagePath) {
        JSONObject result = new JSONObject();
        try {
            File imageFile = new File(imagePath);
            // Written before parsing, so the size survives even when readMetadata throws;
            // File.length() gives 0 for a missing file.
            result.put("fileSize", imageFile.length());
            // Unreadable or unsupported files throw here, and control jumps to the catch with only
            // fileSize set.
            com.drew.metadata.Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
            // fileType and the EXIF fields must be in place before computeVerdict runs, since most
            // of its rules test make, software and hasCameraData.
            readFileType(metadata, imagePath, result);
            readExifIfd0(metadata, result);
            ExifSubIFDDirectory exifSubIFD = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            if (exifSubIFD != null) {
                // focal length, f-number, ISO speed or exposure time
                boolean hasCameraData = exifSubIFD.containsTag(37386)
                        || exifSubIFD.containsTag(33437)
                        || exifSubIFD.containsTag(34855)
                        || exifSubIFD.containsTag(ExifSubIFDDirectory.TAG_EXPOSURE_TIME);
                // Always written as an explicit boolean, so later optBoolean reads never depend on
                // the default.
                result.put("hasCameraData", hasCameraData);
            } else {
                result.put("hasCameraData", false);
            }
            IptcDirectory iptc = metadata.getFirstDirectoryOfType(IptcDirectory.class);
            if (iptc != null) {
                putDirectoryString(result, "iptcSpecialInstruction", iptc, IptcDirectory.TAG_SPECIAL_INSTRUCTIONS);
                putDirectoryString(result, "iptcCaption", iptc, IptcDirectory.TAG_CAPTION);
                putDirectoryString(result, "iptcOriginalTransRef", iptc, IptcDirectory.TAG_ORIGINAL_TRANSMISSION_REFERENCE);
                // Credit is still absent at this point; readXmpFields later overwrites it whenever
                // XMP carries a credit, so the XMP value wins.
                if (iptc.containsTag(IptcDirectory.TAG_CREDIT) && !result.has("credit")) {
                    result.put("credit", iptc.getString(IptcDirectory.TAG_CREDIT));
                }
            }
            readXmpFields(metadata, result);
            readIccProfile(metadata, result);
            JpegCommentDirectory jpegCommentDirectory = metadata.getFirstDirectoryOfType(JpegCommentDirectory.class);
            if (jpegCommentDirectory != null) {
                // computeVerdict looks for the gd-jpeg text in this comment to return DOWNLOADED.
                putDirectoryString(result, "jpegComment", jpegCommentDirectory, 0);
            }
            JfifDirectory jfifDirectory = metadata.getFirstDirectoryOfType(JfifDirectory.class);
            if (jfifDirectory != null && jfifDirectory.containsTag(JfifDirectory.TAG_VERSION)) {
                // Example: 258 (0x0102) gives major 1 and minor 2, stored as "1.2"; a minor of 1
                // prints as "1.1", not "1.01".
                int version = jfifDirectory.getInt(JfifDirectory.TAG_VERSION);
                int majorVersion = version >> 8;
                int minorVersion = version & 255;
                result.put("jfifVersion", majorVersion + "." + minorVersion);
            }
            // Runs before readPngDirectories, which only fills width and height while they are
            // still 0.
            readDimensions(metadata, result);
            readPngDirectories(metadata, result);
            readC2paTags(metadata, result);
            // The byte scan runs when any of hasC2PA, c2paAction or c2paAgent is missing or false;
            // it is skipped only when all three are already set.
            if (!result.optBoolean("hasC2PA", false) || !result.has("c2paAction") || !result.has("c2paAgent")) {
                scanC2paBytes(imageFile, result);
            }
            // social_media_source does not exist yet, so this call cannot return SOCIAL_DOWNLOAD;
            // the hint is inferred only for SUSPICIOUS and UNKNOWN. Calling computeVerdict again
            // on the returned object can then yield SOCIAL_DOWNLOAD.
            String verdict = computeVerdict(result);
            if (!"AI_GENERATED".equals(verdict) && !"GENUINE".equals(verdict) && !"SCREENSHOT".equals(verdict)) {
                if (!"DOWNLOADED".equals(verdict)) {
                    inferSocialMediaSource(result);
                }
            }
        } catch (Throwable ignored) {
            // we catch all errors and return whatever metadata was extracted/parsed
        }
        return result;
    }

    /**
     * Classifies the image origin (AI_GENERATED, SOCIAL_DOWNLOAD, SCREENSHOT, DOWNLOADED,
     * GENUINE, SUSPICIOUS or UNKNOWN) from the extracted metadata fields.
     */
    public static String computeVerdict(JSONObject result) {
        // Checks run in priority order and the first match returns, so moving a block changes
        // which label wins when several signals are present.
        try {
            if (result.optBoolean("hasC2PA", false)) {
                String agent = getStringField("c2paAgent", result);
                String type = getStringField("c2paSourceType", result);
                String action = getStringField("c2paAction", result);
                boolean isEdit = action != null && action.contains("c2pa.edited");
                boolean hasExif = result.optBoolean("hasCameraData", false);
                // Example: action "c2pa.edited", hasCameraData true and any make skip both AI
                // checks below, and the later rules may then return GENUINE.
                boolean editSuppressesAi = isEdit && hasExif && result.has("make");

                if (!editSuppressesAi) {
                    // An agent of "Photo assist", which scanC2paBytes can set, matches none of
                    // these names and does not by itself give AI_GENERATED.
                    if (containsAny(agent, "GPT-4o", "OpenAI", "Azure OpenAI", "Adobe Firefly",
                            "Canva AI", "Google Generative AI", "Truepic")) {
                        return "AI_GENERATED";
                    }
                    if (containsAny(type, "trainedAlgorithmicMedia")) {
                        return "AI_GENERATED";
                    }
                }
            }
            // These checks apply whether or not hasC2PA is set.
            String digitalSourceType = getStringField("digitalSourceType", result);
            if (containsAny(digitalSourceType, "trainedAlgorithmicMedia", "compositeWithTrainedAlgorithmicMedia")) {
                return "AI_GENERATED";
            }
            String credit = getStringField("credit", result);
            if (containsAny(credit, "Google AI", "Made with Google AI", "Edited with Google AI")) {
                return "AI_GENERATED";
            }
            String make = getStringField("make", result);
            if (containsAny(make, "Ideogram AI")) {
                return "AI_GENERATED";
            }
            String artist = getStringField("artist", result);
            // Unlike the other rules, this one needs case-insensitive equality, not a substring.
            if (artist != null && artist.equalsIgnoreCase("AI generated")) {
                return "AI_GENERATED";
            }
            String aiGenSource = getStringField("aiGenerationSource", result);
            if (containsAny(aiGenSource, "GENERATE_IMAGE")) {
                return "AI_GENERATED";
            }
            // Presence alone decides; the stored value is not inspected.
            if (result.has("gCreationsType")) {
                return "AI_GENERATED";
            }
            if (result.has("hfJobId")) {
                return "AI_GENERATED";
            }
            String c2paDescription = getStringField("c2paDescription", result);
            if (containsAny(c2paDescription, "Google Generative AI")) {
                return "AI_GENERATED";
            }
            // Only inferSocialMediaSource writes this key.
            if (result.has("social_media_source")) {
                return "SOCIAL_DOWNLOAD";
            }
            String imageDescription = getStringField("imageDescription", result);
            String iptcCaption = getStringField("iptcCaption", result);
            boolean isScreenshotCaption = "Screenshot".equalsIgnoreCase(imageDescription) || "Screenshot".equalsIgnoreCase(iptcCaption);
            String software = getStringField("software", result);
            // This flag also leads to SCREENSHOT: software starting with Android, no camera data
            // and an orientation of exactly 0. A missing orientation reads as -1 and fails.
            boolean ignoreScreenshot = software != null && software.startsWith("Android") && !result.optBoolean("hasCameraData", false) && result.optInt("orientation", -1) == 0;
            if (isScreenshotCaption || ignoreScreenshot) {
                return "SCREENSHOT";
            }
            String jpegComment = getStringField("jpegComment", result);
            // Case-sensitive substring match.
            if (jpegComment != null && jpegComment.contains("gd-jpeg")) {
                return "DOWNLOADED";
            }
            String credit2 = getStringField("credit", result);
            // Credit, or an IPTC caption without a make, counts as a download sign only when the
            // image has no camera data.
            boolean hasIptcCredit = credit2 != null && !credit2.isEmpty() && !result.optBoolean("hasCameraData", false);
            boolean hasIptcCaption = result.has("iptcCaption") && !result.optBoolean("hasCameraData", false) && !result.has("make");
            if (hasIptcCredit || hasIptcCaption) {
                return "DOWNLOADED";
            }
            String xResStr = getStringField("xResolution", result);
            if (xResStr != null && !result.optBoolean("hasCameraData", false) && !result.has("make")) {
                try {
                    // Example: "300" or "300/1" gives 300.0 and returns DOWNLOADED, while "72/1"
                    // gives 72.0 and falls through. A malformed number throws
                    // NumberFormatException, which is swallowed so checking continues.
                    float xRes = xResStr.contains("/") ? Float.parseFloat(xResStr.split("/")[0]) / Float.parseFloat(xResStr.split("/")[1]) : Float.parseFloat(xResStr);
                    if (xRes >= 200.0f) {
                        return "DOWNLOADED";
                    }
                } catch (NumberFormatException e) {
                }
            }
            // GENUINE needs both camera data and a make; either alone is not enough.
            if (result.optBoolean("hasCameraData", false) && result.has("make")) {
                return "GENUINE";
            }
            String fileType = getStringField("fileType", result);
            // A PNG only needs to lack camera data and make. A JPEG must also lack software,
            // special instruction, credit and comment.
            if (("PNG".equals(fileType) && !result.optBoolean("hasCameraData", false) && !result.has("make")) || ("JPEG".equals(fileType) && !result.optBoolean("hasCameraData", false) && !result.has("make") && !result.has("software") && !result.has("iptcSpecialInstruction") && !result.has("credit") && !result.has("jpegComment"))) {
                return "SUSPICIOUS";
            }
            // Looser than the earlier Android rule because orientation is not required, so Android
            // images with another or missing orientation also end here.
            boolean isAndroidScreenshot = software != null && software.startsWith("Android") && !result.optBoolean("hasCameraData", false);
            if (isAndroidScreenshot) {
                return "SCREENSHOT";
            }
        } catch (Exception e2) {
            // Any failure is logged and falls through to UNKNOWN.
            Log.e("PhotoMetaExtractor", "Error computing verdict", e2);
        }
        return "UNKNOWN";
    }

    /**
     * The has() check keeps missing keys null so callers can null-test them; a present non-string
     * value, such as the orientation integer, comes back as text.
     */
    public static String getStringField(String key, JSONObject result) {
        return result.has(key) ? result.optString(key, null) : null;
    }

    /**
     * Walks every tag of every directory; hasC2PA becomes true when a directory name, tag name or
     * tag description contains c2pa or jumbf, in any case.
     */
    public static void readC2paTags(Metadata metadata, JSONObject result) throws JSONException {
        boolean hasC2PA = false;
        for (com.drew.metadata.Directory dir : metadata.getDirectories()) {
            String dirName = dir.getName();
            if (dirName != null && (dirName.toLowerCase().contains("jumbf") || dirName.toLowerCase().contains("c2pa"))) {
                hasC2PA = true;
            }
            Iterator<com.drew.metadata.Tag> it = dir.getTags().iterator();
            while (it.hasNext()) {
                Tag tag = it.next();
                String tagName = tag.getTagName();
                String desc = tag.getDescription();
                String tagNameLower = tagName != null ? tagName.toLowerCase() : "";
                String descLower = desc != null ? desc.toLowerCase() : "";
                if (tagNameLower.contains("c2pa") || tagNameLower.contains("jumbf") || descLower.contains("c2pa") || descLower.contains("jumbf")) {
                    hasC2PA = true;
                }
                // c2paAction and c2paAgent keep the first matching tag because of the has() guard.
                if (tagName != null && tagName.contains("ActionsAction") && desc != null && !result.has("c2paAction")) {
                    result.put("c2paAction", desc);
                }
                if (tagName != null && (tagName.contains("SoftwareAgent") || tagName.contains("softwareAgent")) && desc != null && !result.has("c2paAgent")) {
                    result.put("c2paAgent", desc);
                }
                // c2paSourceType and c2paDescription have no has() guard, so the last matching tag
                // in a jumbf-named directory wins.
                if (tagName != null && tagName.contains("DigitalSourceType") && dirName != null && dirName.toLowerCase().contains("jumbf") && desc != null) {
                    result.put("c2paSourceType", desc);
                }
                if (tagName != null && tagName.contains("Description") && dirName != null && dirName.toLowerCase().contains("jumbf") && desc != null && (desc.contains("Generated") || desc.contains("AI"))) {
                    result.put("c2paDescription", desc);
                }
            }
        }
        // Written even when false, replacing any earlier value.
        result.put("hasC2PA", hasC2PA);
    }

    /**
     * Scans the first and last 64 KiB of the file for C2PA/JUMBF markers and known generator names.
     */
    public static void scanC2paBytes(File imageFile, JSONObject result) {
        try {
            long fileLength = imageFile.length();
            // Files under 100 bytes are skipped, and hasC2PA keeps the value readC2paTags gave it.
            if (fileLength < 100) {
                return;
            }
            RandomAccessFile raf = new RandomAccessFile(imageFile, "r");
            // Example: a 40,000-byte file makes both buffers the whole file; a 1,000,000-byte file
            // reads bytes 0 to 65,535 and the last 65,536 bytes starting at 934,464.
            int headerSize = (int) Math.min(65536L, fileLength);
            byte[] headerBytes = new byte[headerSize];
            raf.readFully(headerBytes);
            int footerSize = (int) Math.min(65536L, fileLength);
            byte[] footerBytes = new byte[footerSize];
            raf.seek(fileLength - footerSize);
            raf.readFully(footerBytes);
            raf.close();
            // The name scan below also runs when readC2paTags already set hasC2PA, even if no
            // marker appears in the scanned bytes.
            if (result.optBoolean("hasC2PA", false) || containsBytes(headerBytes, c2paMarker) || containsBytes(headerBytes, jumbfMarker) || containsBytes(footerBytes, c2paMarker) || containsBytes(footerBytes, jumbfMarker)) {
                result.put("hasC2PA", true);
                // Each agent check requires that no agent is set yet, so the earliest marker in
                // this order wins and earlier values from tags are never replaced.
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, openAiMarker) || containsBytes(footerBytes, openAiMarker))) {
                    result.put("c2paAgent", "OpenAI");
                }
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, fireflyMarker) || containsBytes(footerBytes, fireflyMarker))) {
                    result.put("c2paAgent", "Adobe Firefly");
                }
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, azureMarker) || containsBytes(footerBytes, azureMarker))) {
                    result.put("c2paAgent", "Azure OpenAI ImageGen");
                }
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, canvaMarker) || containsBytes(footerBytes, canvaMarker))) {
                    result.put("c2paAgent", "Canva AI");
                }
                // This marker fills c2paDescription rather than c2paAgent, which computeVerdict
                // tests separately.
                if (!result.has("c2paDescription") && (containsBytes(headerBytes, googleGenAiMarker) || containsBytes(footerBytes, googleGenAiMarker))) {
                    result.put("c2paDescription", "Created by Google Generative AI.");
                }
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, truepicMarker) || containsBytes(footerBytes, truepicMarker))) {
                    result.put("c2paAgent", "Truepic");
                }
                if (!result.has("c2paSourceType") && (containsBytes(headerBytes, trainedMediaMarker) || containsBytes(footerBytes, trainedMediaMarker))) {
                    result.put("c2paSourceType", "trainedAlgorithmicMedia");
                }
                // When both action markers appear, edited takes precedence over created.
                if (!result.has("c2paAction")) {
                    if (containsBytes(headerBytes, c2paEditedMarker) || containsBytes(footerBytes, c2paEditedMarker)) {
                        result.put("c2paAction", "c2pa.edited");
                    } else if (containsBytes(headerBytes, c2paCreatedMarker) || containsBytes(footerBytes, c2paCreatedMarker)) {
                        result.put("c2paAction", "c2pa.created");
                    }
                }
                // Checked last, so this agent is used only when no other agent was found.
                if (!result.has("c2paAgent") && (containsBytes(headerBytes, photoAssistMarker) || containsBytes(footerBytes, photoAssistMarker))) {
                    result.put("c2paAgent", "Photo assist");
                }
            }
        } catch (Exception e) {
            // On failure the error is logged and any keys already written stay in result.
            Log.e("PhotoMetaExtractor", "Error in C2PA byte scan", e);
        }
    }

    /**
     * Fallback chain for size: EXIF SubIFD, then IFD0, then the JPEG directory, each tried only
     * while width is missing or not positive. Height is taken from any source that is tried, so a
     * later source can replace it.
     */
    public static void readDimensions(Metadata metadata, JSONObject result) throws MetadataException, JSONException {
        if (result.optInt("width", 0) <= 0) {
            ExifSubIFDDirectory subIfd = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            if (subIfd != null) {
                if (subIfd.containsTag(40962)) {
                    result.put("width", subIfd.getInt(40962));
                }
                if (subIfd.containsTag(40963)) {
                    result.put("height", subIfd.getInt(40963));
                }
            }
            if (result.optInt("width", 0) <= 0) {
                ExifIFD0Directory ifd0 = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
                if (ifd0 != null) {
                    if (ifd0.containsTag(256)) {
                        result.put("width", ifd0.getInt(256));
                    }
                    if (ifd0.containsTag(257)) {
                        result.put("height", ifd0.getInt(257));
                    }
                }
                if (result.optInt("width", 0) <= 0) {
                    JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType(JpegDirectory.class);
                    if (jpegDirectory != null) {
                        if (jpegDirectory.containsTag(3)) {
                            result.put("width", jpegDirectory.getInt(3));
                        }
                        if (jpegDirectory.containsTag(1)) {
                            result.put("height", jpegDirectory.getInt(1));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies string tags into fixed keys; putDirectoryString skips empty values, so an empty make
     * counts as no make in computeVerdict.
     */
    public static void readExifIfd0(Metadata metadata, JSONObject result) throws MetadataException, JSONException {
        ExifIFD0Directory dir = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        if (dir != null) {
            putDirectoryString(result, "software", dir, 305);
            putDirectoryString(result, "make", dir, 271);
            putDirectoryString(result, "model", dir, 272);
            putDirectoryString(result, "artist", dir, 315);
            putDirectoryString(result, "imageDescription", dir, 270);
            putDirectoryString(result, "xResolution", dir, 282);
            // getInt throws MetadataException when the value cannot be read as an int, which
            // aborts extractMetadata into its catch.
            if (dir.containsTag(274)) {
                result.put("orientation", dir.getInt(274));
            }
        }
    }

    /**
     * The first PNG or JPEG directory in iteration order decides the type. The path extension is
     * only a fallback, checked case-insensitively, so "IMG.JPEG" gives JPEG. Any other case leaves
     * fileType absent, and the SUSPICIOUS rule in computeVerdict cannot apply.
     */
    public static void readFileType(Metadata metadata, String imagePath, JSONObject result) throws JSONException {
        Iterator<com.drew.metadata.Directory> it = metadata.getDirectories().iterator();
        while (it.hasNext()) {
            com.drew.metadata.Directory dir = it.next();
            if (dir instanceof PngDirectory) {
                result.put("fileType", "PNG");
                return;
            } else if (dir instanceof JpegDirectory) {
                result.put("fileType", "JPEG");
                return;
            }
        }
        String lowerPath = imagePath.toLowerCase();
        if (lowerPath.endsWith(".png")) {
            result.put("fileType", "PNG");
        } else if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
            result.put("fileType", "JPEG");
        }
    }

    public static void readIccProfile(Metadata metadata, JSONObject result) throws JSONException {
        IccDirectory iccDirectory = metadata.getFirstDirectoryOfType(IccDirectory.class);
        if (iccDirectory != null) {
            for (Tag tag : iccDirectory.getTags()) {
                String name = tag.getTagName();
                String desc = tag.getDescription();
                if (name != null && desc != null && !desc.isEmpty()) {
                    String nameLower = name.toLowerCase();
                    if (nameLower.contains("copyright")) {
                        result.put("iccProfileCopyright", desc);
                    } else if (nameLower.contains("description")) {
                        result.put("iccProfileDescription", desc);
                    } else if (!nameLower.contains("device manufacturer") && !nameLower.contains("device make")) {
                        if (nameLower.contains("device model")) {
                            result.put("iccDeviceModel", desc);
                        } else if (nameLower.contains("primary platform")) {
                            result.put("iccPrimaryPlatform", desc);
                        } else if (nameLower.contains("profile creator")) {
                            result.put("iccProfileCreator", desc);
                        }
                    } else {
                        result.put("iccDeviceManufacturer", desc);
                    }
                }
            }
        }
    }

    /**
     * Writes only a non-null, non-empty value; an absent tag leaves any existing key as it was.
     */
    public static void putDirectoryString(JSONObject result, String key, com.drew.metadata.Directory dir, int tag) throws JSONException {
        if (dir.containsTag(tag)) {
            String value = dir.getString(tag);
            if (value != null && !value.isEmpty()) {
                result.put(key, value);
            }
        }
    }

    /**
     * Reads every PNG directory, since a file can yield several. Width and height are filled only
     * when still 0, and hfJobId keeps the last matching tag, storing the description or the tag
     * name when the description is null.
     */
    public static void readPngDirectories(Metadata metadata, JSONObject result) throws MetadataException, JSONException {
        Collection<PngDirectory> pngDirs = metadata.getDirectoriesOfType(PngDirectory.class);
        if (pngDirs != null && !pngDirs.isEmpty()) {
            Iterator<PngDirectory> it = pngDirs.iterator();
            while (it.hasNext()) {
                PngDirectory png = it.next();
                if (result.optInt("width", 0) == 0 && png.containsTag(PngDirectory.TAG_IMAGE_WIDTH)) {
                    result.put("width", png.getInt(PngDirectory.TAG_IMAGE_WIDTH));
                }
                if (result.optInt("height", 0) == 0 && png.containsTag(PngDirectory.TAG_IMAGE_HEIGHT)) {
                    result.put("height", png.getInt(PngDirectory.TAG_IMAGE_HEIGHT));
                }
                for (Tag tag : png.getTags()) {
                    String tagName = tag.getTagName();
                    String desc = tag.getDescription();
                    if ((tagName != null && tagName.contains("Hf-job-id")) || (desc != null && desc.contains("Hf-job-id"))) {
                        String jobId = desc != null ? desc : tagName;
                        result.put("hfJobId", jobId);
                    }
                }
            }
        }
    }

    /**
     * An iptcSpecialInstruction starting with FBMD decides the source from its 5th and 6th
     * characters read as hex. Example: "FBMD23…" gives 0x23 = 35, which is 32 or more, so the
     * first label is used; "FBMD1a" gives 26 and the other label. Non-hex or shorter strings get
     * the default label. Otherwise a matching ICC triple gives that same label, no camera data
     * gives the third label, and images with camera data get no key.
     */
    public static void inferSocialMediaSource(JSONObject result) throws JSONException {
        String sourceHint;
        String special = getStringField("iptcSpecialInstruction", result);
        if (special != null && special.startsWith("FBMD")) {
            if (special.length() >= 6) {
                String versionHex = special.substring(4, 6);
                // Stored raw even when the two characters are not valid hex.
                result.put("fbmdVersion", versionHex);
                try {
                    int version = Integer.parseInt(versionHex, 16);
                    sourceHint = version >= 32 ? "Instagram" : "Facebook";
                } catch (NumberFormatException e) {
                    sourceHint = "Facebook";
                }
                result.put("social_media_source", sourceHint);
                return;
            }
            result.put("social_media_source", "Facebook");
            return;
        }
        String iccDesc = getStringField("iccProfileDescription", result);
        String iccDevice = getStringField("iccDeviceManufacturer", result);
        String iccModel = getStringField("iccDeviceModel", result);
        if ("uRGB".equals(iccDesc) && "saws".equals(iccDevice) && "ctrl".equals(iccModel)) {
            result.put("social_media_source", "Facebook");
        } else if (!result.optBoolean("hasCameraData", false)) {
            result.put("social_media_source", "Whatsapp");
        }
    }

    /**
     * DigitalSourceType falls back to DigitalSourceFileType. credit overwrites any IPTC credit.
     * The tag loop stops at the first tag whose name contains AI-generation-source, and a null
     * description there writes nothing.
     */
    public static void readXmpFields(Metadata metadata, JSONObject result) throws JSONException {
        XmpDirectory xmpDirectory = metadata.getFirstDirectoryOfType(XmpDirectory.class);
        if (xmpDirectory != null && xmpDirectory.getXMPMeta() != null) {
            XMPMeta xmp = xmpDirectory.getXMPMeta();
            String dstXmp = getXmpString(xmp, "http://iptc.org/std/Iptc4xmpExt/2008-02-29/", "DigitalSourceType");
            if (dstXmp == null) {
                dstXmp = getXmpString(xmp, "http://iptc.org/std/Iptc4xmpExt/2008-02-29/", "DigitalSourceFileType");
            }
            if (dstXmp != null) {
                result.put("digitalSourceType", dstXmp);
            }
            String credit = getXmpString(xmp, "http://ns.adobe.com/photoshop/1.0/", "Credit");
            if (credit != null) {
                result.put("credit", credit);
            }
            String gCreationsType = getXmpString(xmp, "http://ns.google.com/photos/1.0/gcreations/", "Type");
            if (gCreationsType != null) {
                result.put("gCreationsType", gCreationsType);
            }
            String digitalImageGUID = getXmpString(xmp, "http://iptc.org/std/Iptc4xmpExt/2008-02-29/", "DigitalImageGUID");
            if (digitalImageGUID != null) {
                result.put("digitalImageGUID", digitalImageGUID);
            }
            String aiSourceDesc = null;
            Iterator<Tag> it = xmpDirectory.getTags().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Tag tag = it.next();
                if (tag.getTagName() != null && tag.getTagName().contains("AI-generation-source")) {
                    aiSourceDesc = tag.getDescription();
                    break;
                }
            }
            if (aiSourceDesc != null) {
                result.put("aiGenerationSource", aiSourceDesc);
            }
        }
    }

    /**
     * Any exception from the XMP library becomes null, so one bad property does not abort
     * readXmpFields.
     */
    public static String getXmpString(XMPMeta xmp, String namespace, String property) {
        try {
            if (xmp.doesPropertyExist(namespace, property)) {
                return xmp.getPropertyString(namespace, property);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

}
