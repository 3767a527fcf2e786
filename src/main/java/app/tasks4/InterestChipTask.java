/*
 * Carries out one of sixteen deferred actions on objects passed in at construction, with the
 * integer kind choosing the branch in run. Kinds 3 and 5 read a count from a VisitStore and post
 * it to a chat activity's UI thread. Kind 4 compresses a photo and then posts its upload, kind 8
 * turns picked Uris into paths and processes them, and kind 9 checks a photo file's size before
 * uploading it. Kinds 6, 7 and 10 to 18 rebuild a FlowLayout of interest chips from a JSONArray
 * for one activity or fragment. The caller must pair each kind with objects of the types its
 * branch casts to, and every kind that receives an ExecutorService shuts it down when it finishes.
 */
package app.tasks4;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.ChatThreadActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;

import tasks.ActivityUiRunnable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

import r3.VisitStore;


import app.callbacks2.PhotoUploadTask;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.QuickMatchFragment2;
import app.callbacks2.SearchResultsFragment;


/**
 * Runnable that performs one of several small deferred actions, selected by {@code kind}.
 */
public final class InterestChipTask implements Runnable {
    /**
     * Selects the branch of run; values outside 3 to 18 match no case, and the switch has no
     * default, so run returns without doing anything.
     */
    public final int kind;
    /**
     * Owner of the action, cast in every branch to an activity or fragment; this is the
     * constructor's first argument.
     */
    public final Object first;
    /**
     * Second argument: a String for kinds 3, 4, 5 and 9, a List of Uri for kind 8, and the
     * FlowLayout to fill for the chip kinds.
     */
    public final Object second;
    /**
     * Third argument: the ExecutorService to shut down for kinds 3, 4, 5 and 8, a String compared
     * with the file size for kind 9, and the JSONArray of interests for the chip kinds.
     */
    public final Object third;

    /**
     * Stores the arguments without checks; the kind comes last in the parameter list while the
     * three objects keep their order as first, second and third. A null is accepted here and only
     * fails later if its branch dereferences it.
     */
    public InterestChipTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Runs on whatever thread the caller chooses; kinds 3, 4 and 5 post follow-up work through
     * runOnUiThread, while the chip kinds add and remove views directly, so Android requires those
     * to run on the main thread.
     */
    @Override
    public final void run() {
        int i = this.kind;
        // The locals are numbered in reverse: obj3 holds first, obj2 holds second and obj holds
        // third, so read each branch's casts with that mapping in mind.
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        // Each branch casts its objects before its try block, so a kind paired with the wrong
        // types throws ClassCastException out of run instead of being swallowed.
        switch (i) {
            // Kind 3: first is a ChatThreadActivity, second a String, third the ExecutorService.
            case 3:
                ChatThreadActivity chatThreadActivity = (ChatThreadActivity) obj3;
                String str = (String) obj2;
                ExecutorService executorService = (ExecutorService) obj;
                try {
                    // The store is opened, counted and closed on the thread running this task;
                    // only the resulting int crosses to the UI thread.
                    VisitStore visitStore = new VisitStore(chatThreadActivity, 2);
                    visitStore.open();
                    // The count is kept in k so the store can be closed before anything is posted.
                    int k = visitStore.getCount();
                    visitStore.close();
                    // Hands the activity, the count, str and selector 3 to ActivityUiRunnable,
                    // which runOnUiThread executes on the main thread.
                    chatThreadActivity.runOnUiThread(new ActivityUiRunnable(chatThreadActivity, k, str, 3));
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    // Runs on every exit, success or exception; shutdown stops the executor
                    // accepting new tasks but lets work already submitted, including this one, run
                    // on.
                    executorService.shutdown();
                }
            // Kind 4: first is a MyPhotosActivity, second the photo path, third the
            // ExecutorService.
            case 4:
                MyPhotosActivity myPhotosActivity = (MyPhotosActivity) obj3;
                String str2 = (String) obj2;
                ExecutorService executorService2 = (ExecutorService) obj;
                try {
                    // Compression must finish before the upload task is posted, because
                    // PhotoUploadTask is handed the same path str2. A failed compression skips the
                    // upload and the exception is logged.
                    myPhotosActivity.compressPhoto(str2);
                    // PhotoUploadTask receives the activity, the path and selector 0, and
                    // runOnUiThread executes it on the main thread.
                    myPhotosActivity.runOnUiThread(new PhotoUploadTask(myPhotosActivity, str2, 0));
                    return;
                } catch (Exception e2) {
                    // The logger is named after this class and the message carries the exception's
                    // toString, not its stack trace.
                    java.util.logging.Logger.getLogger(InterestChipTask.class.getName()).warning("Error compressing photo " + e2);
                    return;
                } finally {
                    // Shut down in finally as in kind 3, so a failed compression still shuts the
                    // executor down.
                    executorService2.shutdown();
                }
            // Kind 5 repeats kind 3 for NewChatThreadActivity, with the same argument types and
            // order.
            case 5:
                NewChatThreadActivity newChatThreadActivity = (NewChatThreadActivity) obj3;
                String str3 = (String) obj2;
                ExecutorService executorService3 = (ExecutorService) obj;
                try {
                    VisitStore visitStore2 = new VisitStore(newChatThreadActivity, 2);
                    visitStore2.open();
                    int k2 = visitStore2.getCount();
                    visitStore2.close();
                    // Selector 4 here against 3 in kind 3; the activity, count and string are
                    // passed the same way.
                    newChatThreadActivity.runOnUiThread(new ActivityUiRunnable(newChatThreadActivity, k2, str3, 4));
                    return;
                } catch (Exception e3) {
                    return;
                } finally {
                    executorService3.shutdown();
                }
            // Kind 6: first is a NewForwardProfileActivity, second the FlowLayout, third a
            // JSONArray whose elements hold an "interest" string and a "common" boolean. The same
            // steps recur in kinds 7 and 10 to 18, which differ in the owner type that supplies
            // the context and dpToPx.
            case 6:
                NewForwardProfileActivity newForwardProfileActivity = (NewForwardProfileActivity) obj3;
                FlowLayout flInterest = (FlowLayout) obj2;
                JSONArray jsonArray = (JSONArray) obj;
                try {
                    // Clearing first makes each run replace the chips instead of appending to
                    // those from an earlier run; an empty array leaves the layout empty.
                    flInterest.removeAllViews();
                    // Each element gets its own try, so one bad element drops only its own chip
                    // and the loop goes on.
                    for (int i8 = 0; i8 < jsonArray.length(); i8++) {
                        try {
                            // Inflating with a null parent means the root's XML layout params are
                            // not applied, which is why fresh params are built and set on the next
                            // lines.
                            View inflate = LayoutInflater.from(newForwardProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            // Margins come from the owner's static dpToPx applied to 5, 10 and 3,
                            // with zero for the first; they are recomputed for each chip.
                            indexedLayoutParams.setMargins(0, NewForwardProfileActivity.dpToPx(5), NewForwardProfileActivity.dpToPx(10), NewForwardProfileActivity.dpToPx(3));
                            inflate.setLayoutParams(indexedLayoutParams);
                            ((TextView) inflate.findViewById(R.id.int_txt)).setText(jsonArray.getJSONObject(i8).getString("interest"));
                            // getString and getBoolean throw when the key is missing; the text is
                            // set before this check but addView comes last, so such an element is
                            // never added. With [{"interest":"A","common":true},{"interest":"B"}]
                            // only the chip for A appears.
                            if (jsonArray.getJSONObject(i8).getBoolean("common")) {
                                // The image takes no space in the chip.
                                inflate.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                // Both branches hide int_img, so the two cases differ only in text
                                // color and background drawable: common interests get
                                // interest_itemselected, others interest_item.
                                inflate.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            // Reached only when every step above succeeded for this element, so
                            // chips keep the array's order minus any skipped elements.
                            flInterest.addView(inflate);
                        } catch (Exception e4) {
                        }
                    }
                    return;
                } catch (Exception e5) {
                    return;
                }
            // Kind 7: the same chip build for NewLikesShowProfileActivity, using its context and
            // dpToPx.
            case 7:
                NewLikesShowProfileActivity newLikesShowProfileActivity = (NewLikesShowProfileActivity) obj3;
                FlowLayout flInterest2 = (FlowLayout) obj2;
                JSONArray jsonArray2 = (JSONArray) obj;
                try {
                    flInterest2.removeAllViews();
                    for (int i10 = 0; i10 < jsonArray2.length(); i10++) {
                        try {
                            View inflate2 = LayoutInflater.from(newLikesShowProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams2 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams2.setMargins(0, NewLikesShowProfileActivity.dpToPx(5), NewLikesShowProfileActivity.dpToPx(10), NewLikesShowProfileActivity.dpToPx(3));
                            inflate2.setLayoutParams(indexedLayoutParams2);
                            ((TextView) inflate2.findViewById(R.id.int_txt)).setText(jsonArray2.getJSONObject(i10).getString("interest"));
                            if (jsonArray2.getJSONObject(i10).getBoolean("common")) {
                                inflate2.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate2.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate2.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate2.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate2.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate2.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest2.addView(inflate2);
                        } catch (Exception e6) {
                        }
                    }
                    return;
                } catch (Exception e7) {
                    return;
                }
            // Kind 8: first is a NewMyProfileActivity, second a List of Uri, third the
            // ExecutorService.
            case 8:
                NewMyProfileActivity newMyProfileActivity = (NewMyProfileActivity) obj3;
                List<Uri> list = (List) obj2;
                ExecutorService executorService4 = (ExecutorService) obj;
                try {
                    // Uris are handled one by one in list order; the first exception stops the
                    // loop, so later Uris are not processed. An empty list does nothing but still
                    // shuts the executor down.
                    for (Uri uri : list) {
                        // Each Uri is resolved to a path with getPathFromUri and that path goes
                        // straight to processPhotoPath.
                        newMyProfileActivity.processPhotoPath(newMyProfileActivity.getPathFromUri(uri));
                    }
                    return;
                } catch (Exception e8) {
                    return;
                } finally {
                    // As in kinds 3 and 4, the executor is shut down after the loop ends or fails.
                    executorService4.shutdown();
                }
            // Kind 9: first is a NewMyProfileActivity, second the photo path, third a String
            // compared with the file's size.
            case 9:
                NewMyProfileActivity newMyProfileActivity2 = (NewMyProfileActivity) obj3;
                String str4 = (String) obj2;
                String str5 = (String) obj;
                // exifData is read from the activity before the try, so a null activity throws out
                // of run.
                JSONObject exifData = newMyProfileActivity2.exifData;
                try {
                    // File.length gives the size in bytes, or 0 when the file does not exist, so a
                    // 2048-byte file yields "2048" and a missing file yields "0".
                    String l = Long.toString(new File(str4).length());
                    // An equal string means the size matches str5, and the upload is refused with
                    // a toast and the profile is reloaded. Any other size goes on to upload.
                    if (l.equals(str5)) {
                        // reloadProfile runs right after the toast and before the early return, so
                        // no upload starts on this path.
                        Toast.makeText(newMyProfileActivity2, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                        newMyProfileActivity2.reloadProfile();
                        return;
                    }
                    // Starts as an empty object so uploadPhoto always gets non-null metadata.
                    JSONObject jsonObject = new JSONObject();
                    // exifData is keyed by path; optJSONObject returns null when the path is
                    // absent or maps to something that is not a JSONObject, and then the empty
                    // object stays.
                    if (exifData.optJSONObject(str4) != null) {
                        jsonObject = exifData.optJSONObject(str4);
                    }
                    // The file is built again from the same path, and both strings go along: for a
                    // "2048" size against a str5 of "1024", the call gets "1024" and "2048" as its
                    // last two arguments.
                    newMyProfileActivity2.uploadPhoto(new File(str4), jsonObject, str5, l);
                    return;
                } catch (Exception e9) {
                    return;
                }
            // Kind 10: chip build for NewOnlineShowProfileActivity, using its context and dpToPx.
            case 10:
                NewOnlineShowProfileActivity newOnlineShowProfileActivity = (NewOnlineShowProfileActivity) obj3;
                FlowLayout flInterest3 = (FlowLayout) obj2;
                JSONArray jsonArray3 = (JSONArray) obj;
                try {
                    flInterest3.removeAllViews();
                    for (int i13 = 0; i13 < jsonArray3.length(); i13++) {
                        try {
                            View inflate3 = LayoutInflater.from(newOnlineShowProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams3 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams3.setMargins(0, NewOnlineShowProfileActivity.dpToPx(5), NewOnlineShowProfileActivity.dpToPx(10), NewOnlineShowProfileActivity.dpToPx(3));
                            inflate3.setLayoutParams(indexedLayoutParams3);
                            ((TextView) inflate3.findViewById(R.id.int_txt)).setText(jsonArray3.getJSONObject(i13).getString("interest"));
                            if (jsonArray3.getJSONObject(i13).getBoolean("common")) {
                                inflate3.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate3.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate3.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate3.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate3.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate3.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest3.addView(inflate3);
                        } catch (Exception e10) {
                        }
                    }
                    return;
                } catch (Exception e11) {
                    return;
                }
            // Kind 11: chip build for NewQuickMatchDetailActivity, using its context and dpToPx.
            case 11:
                NewQuickMatchDetailActivity newQuickMatchDetailActivity = (NewQuickMatchDetailActivity) obj3;
                FlowLayout flInterest4 = (FlowLayout) obj2;
                JSONArray jsonArray4 = (JSONArray) obj;
                try {
                    flInterest4.removeAllViews();
                    for (int i15 = 0; i15 < jsonArray4.length(); i15++) {
                        try {
                            View inflate4 = LayoutInflater.from(newQuickMatchDetailActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams4 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams4.setMargins(0, NewQuickMatchDetailActivity.dpToPx(5), NewQuickMatchDetailActivity.dpToPx(10), NewQuickMatchDetailActivity.dpToPx(3));
                            inflate4.setLayoutParams(indexedLayoutParams4);
                            ((TextView) inflate4.findViewById(R.id.int_txt)).setText(jsonArray4.getJSONObject(i15).getString("interest"));
                            if (jsonArray4.getJSONObject(i15).getBoolean("common")) {
                                inflate4.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate4.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate4.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate4.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate4.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate4.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest4.addView(inflate4);
                        } catch (Exception e12) {
                        }
                    }
                    return;
                } catch (Exception e13) {
                    return;
                }
            // Kind 12: the owner is a QuickMatchFragment, so the inflater context comes from
            // getActivity() and dpToPx from the fragment class.
            case 12:
                QuickMatchFragment quickMatchFragment = (QuickMatchFragment) obj3;
                FlowLayout flInterest5 = (FlowLayout) obj2;
                JSONArray jsonArray5 = (JSONArray) obj;
                try {
                    flInterest5.removeAllViews();
                    for (int i16 = 0; i16 < jsonArray5.length(); i16++) {
                        try {
                            // getActivity() is read per element; if it returns null,
                            // LayoutInflater.from fails and the inner catch handles that element.
                            View inflate5 = LayoutInflater.from(quickMatchFragment.getActivity()).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams5 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams5.setMargins(0, QuickMatchFragment.dpToPx(5), QuickMatchFragment.dpToPx(10), QuickMatchFragment.dpToPx(3));
                            inflate5.setLayoutParams(indexedLayoutParams5);
                            ((TextView) inflate5.findViewById(R.id.int_txt)).setText(jsonArray5.getJSONObject(i16).getString("interest"));
                            if (jsonArray5.getJSONObject(i16).getBoolean("common")) {
                                inflate5.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate5.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate5.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate5.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate5.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate5.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest5.addView(inflate5);
                        } catch (Exception e14) {
                            // Unlike the activity kinds, a failed element here prints its stack
                            // trace before the loop moves on.
                            e14.printStackTrace();
                        }
                    }
                    return;
                } catch (Exception e15) {
                    return;
                }
            // Kind 13: chip build for OldForwardProfileActivity; it inflates the same
            // old_interest_text layout as the other chip kinds.
            case 13:
                OldForwardProfileActivity oldForwardProfileActivity = (OldForwardProfileActivity) obj3;
                FlowLayout flInterest6 = (FlowLayout) obj2;
                JSONArray jsonArray6 = (JSONArray) obj;
                try {
                    flInterest6.removeAllViews();
                    for (int i18 = 0; i18 < jsonArray6.length(); i18++) {
                        try {
                            View inflate6 = LayoutInflater.from(oldForwardProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams6 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams6.setMargins(0, OldForwardProfileActivity.dpToPx(5), OldForwardProfileActivity.dpToPx(10), OldForwardProfileActivity.dpToPx(3));
                            inflate6.setLayoutParams(indexedLayoutParams6);
                            ((TextView) inflate6.findViewById(R.id.int_txt)).setText(jsonArray6.getJSONObject(i18).getString("interest"));
                            if (jsonArray6.getJSONObject(i18).getBoolean("common")) {
                                inflate6.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate6.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate6.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate6.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate6.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate6.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest6.addView(inflate6);
                        } catch (Exception e16) {
                        }
                    }
                    return;
                } catch (Exception e17) {
                    return;
                }
            // Kind 14: chip build for OldLikesShowProfileActivity, using its context and dpToPx.
            case 14:
                OldLikesShowProfileActivity oldLikesShowProfileActivity = (OldLikesShowProfileActivity) obj3;
                FlowLayout flInterest7 = (FlowLayout) obj2;
                JSONArray jsonArray7 = (JSONArray) obj;
                try {
                    flInterest7.removeAllViews();
                    for (int i20 = 0; i20 < jsonArray7.length(); i20++) {
                        try {
                            View inflate7 = LayoutInflater.from(oldLikesShowProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams7 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams7.setMargins(0, OldLikesShowProfileActivity.dpToPx(5), OldLikesShowProfileActivity.dpToPx(10), OldLikesShowProfileActivity.dpToPx(3));
                            inflate7.setLayoutParams(indexedLayoutParams7);
                            ((TextView) inflate7.findViewById(R.id.int_txt)).setText(jsonArray7.getJSONObject(i20).getString("interest"));
                            if (jsonArray7.getJSONObject(i20).getBoolean("common")) {
                                inflate7.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate7.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate7.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate7.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate7.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate7.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest7.addView(inflate7);
                        } catch (Exception e18) {
                        }
                    }
                    return;
                } catch (Exception e19) {
                    return;
                }
            // Kind 15: chip build for OldOnlineShowProfileActivity, using its context and dpToPx.
            case 15:
                OldOnlineShowProfileActivity oldOnlineShowProfileActivity = (OldOnlineShowProfileActivity) obj3;
                FlowLayout flInterest8 = (FlowLayout) obj2;
                JSONArray jsonArray8 = (JSONArray) obj;
                try {
                    flInterest8.removeAllViews();
                    for (int i22 = 0; i22 < jsonArray8.length(); i22++) {
                        try {
                            View inflate8 = LayoutInflater.from(oldOnlineShowProfileActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams8 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams8.setMargins(0, OldOnlineShowProfileActivity.dpToPx(5), OldOnlineShowProfileActivity.dpToPx(10), OldOnlineShowProfileActivity.dpToPx(3));
                            inflate8.setLayoutParams(indexedLayoutParams8);
                            ((TextView) inflate8.findViewById(R.id.int_txt)).setText(jsonArray8.getJSONObject(i22).getString("interest"));
                            if (jsonArray8.getJSONObject(i22).getBoolean("common")) {
                                inflate8.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate8.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate8.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate8.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate8.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate8.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest8.addView(inflate8);
                        } catch (Exception e20) {
                        }
                    }
                    return;
                } catch (Exception e21) {
                    return;
                }
            // Kind 16: chip build for OldQuickMatchDetailActivity, using its context and dpToPx.
            case 16:
                OldQuickMatchDetailActivity oldQuickMatchDetailActivity = (OldQuickMatchDetailActivity) obj3;
                FlowLayout flInterest9 = (FlowLayout) obj2;
                JSONArray jsonArray9 = (JSONArray) obj;
                try {
                    flInterest9.removeAllViews();
                    for (int i24 = 0; i24 < jsonArray9.length(); i24++) {
                        try {
                            View inflate9 = LayoutInflater.from(oldQuickMatchDetailActivity).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams9 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams9.setMargins(0, OldQuickMatchDetailActivity.dpToPx(5), OldQuickMatchDetailActivity.dpToPx(10), OldQuickMatchDetailActivity.dpToPx(3));
                            inflate9.setLayoutParams(indexedLayoutParams9);
                            ((TextView) inflate9.findViewById(R.id.int_txt)).setText(jsonArray9.getJSONObject(i24).getString("interest"));
                            if (jsonArray9.getJSONObject(i24).getBoolean("common")) {
                                inflate9.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate9.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate9.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate9.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate9.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate9.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest9.addView(inflate9);
                        } catch (Exception e22) {
                        }
                    }
                    return;
                } catch (Exception e23) {
                    return;
                }
            // Kind 17: the owner is a QuickMatchFragment2, handled as in kind 12 with the context
            // from getActivity().
            case 17:
                QuickMatchFragment2 quickMatchFragment2 = (QuickMatchFragment2) obj3;
                FlowLayout flInterest10 = (FlowLayout) obj2;
                JSONArray jsonArray10 = (JSONArray) obj;
                try {
                    flInterest10.removeAllViews();
                    for (int i25 = 0; i25 < jsonArray10.length(); i25++) {
                        try {
                            View inflate10 = LayoutInflater.from(quickMatchFragment2.getActivity()).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams10 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams10.setMargins(0, QuickMatchFragment2.dpToPx(5), QuickMatchFragment2.dpToPx(10), QuickMatchFragment2.dpToPx(3));
                            inflate10.setLayoutParams(indexedLayoutParams10);
                            ((TextView) inflate10.findViewById(R.id.int_txt)).setText(jsonArray10.getJSONObject(i25).getString("interest"));
                            if (jsonArray10.getJSONObject(i25).getBoolean("common")) {
                                inflate10.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate10.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate10.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate10.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate10.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate10.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest10.addView(inflate10);
                        } catch (Exception e24) {
                            // Printed as in kind 12, so element failures for the two quick match
                            // fragments show up in the log.
                            e24.printStackTrace();
                        }
                    }
                    return;
                } catch (Exception e25) {
                    return;
                }
            // Kind 18: the owner is a SearchResultsFragment with the context from getActivity();
            // element failures are dropped silently, unlike kinds 12 and 17.
            case 18:
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) obj3;
                FlowLayout flInterest11 = (FlowLayout) obj2;
                JSONArray jsonArray11 = (JSONArray) obj;
                try {
                    flInterest11.removeAllViews();
                    for (int i26 = 0; i26 < jsonArray11.length(); i26++) {
                        try {
                            View inflate11 = LayoutInflater.from(searchResultsFragment.getActivity()).inflate(R.layout.old_interest_text, (ViewGroup) null);
                            IndexedLayoutParams indexedLayoutParams11 = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                            indexedLayoutParams11.setMargins(0, SearchResultsFragment.dpToPx(5), SearchResultsFragment.dpToPx(10), SearchResultsFragment.dpToPx(3));
                            inflate11.setLayoutParams(indexedLayoutParams11);
                            ((TextView) inflate11.findViewById(R.id.int_txt)).setText(jsonArray11.getJSONObject(i26).getString("interest"));
                            if (jsonArray11.getJSONObject(i26).getBoolean("common")) {
                                inflate11.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate11.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#333333"));
                                inflate11.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_itemselected);
                            } else {
                                inflate11.findViewById(R.id.int_img).setVisibility(View.GONE);
                                ((TextView) inflate11.findViewById(R.id.int_txt)).setTextColor(Color.parseColor("#757575"));
                                inflate11.findViewById(R.id.int_layout).setBackgroundResource(R.drawable.interest_item);
                            }
                            flInterest11.addView(inflate11);
                        } catch (Exception e26) {
                        }
                    }
                    return;
                } catch (Exception e27) {
                    return;
                }
        }
    }
}
