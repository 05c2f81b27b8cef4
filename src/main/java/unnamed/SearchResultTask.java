/*
 * Defers work carrying four untyped values and a kind byte; run() casts the values according to
 * kind. Kind 0 closes an optional page request's sink while the menu state's suppressFlag is
 * raised, then performs the child menu item's action if the item is enabled and has a submenu.
 * Every other kind runs a FileStore search on the payload string and parses the newline-separated,
 * semicolon-delimited reply into song maps. It then sends them through the host's hub client with
 * MsgEnvelope.searchResult, addressed to the caller's session id and tagged with the request id
 * and two numeric fields of that host.
 */
package unnamed;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.util.ArrayList;
import java.util.Map;

public final class SearchResultTask implements Runnable {
    /**
     * What these hold depends on kind. For the search kinds they are the request id, the caller's
     * session id and the search text. For kind 0 they are a MenuBuilder, an ActionMenuHost and an
     * optional PageRequest.
     */
    public final Object requestId;
    public final Object callerId;
    public final Object payload;
    // Selects which branch of run() executes.
    public final byte kind;
    // Object the task acts on (an activity, or a menu wrapper for kind 0).
    public final Object host;

    /**
     * The arguments come in a different order from the field declarations: host, payload,
     * callerId, requestId, then kind.
     */
    public SearchResultTask(Object host, Object payload, Object callerId, Object requestId, byte kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.callerId = callerId;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                ActivityMenuState menuStateOwner = (ActivityMenuState)((ComponentWrapper)this.host).target;
                ActionMenuHost childMenu = (ActionMenuHost)this.callerId;
                PageRequest markerView = (PageRequest)this.payload;
                MenuBuilder menuPresenter = (MenuBuilder)this.requestId;
                // The close happens before the menu action and only when a PageRequest was
                // supplied; a null payload goes straight to the action check. suppressFlag is true
                // only while close(false) runs.
                if (markerView != null) {
                    menuStateOwner.suppressFlag = true;
                    markerView.sink.close(false);
                    menuStateOwner.suppressFlag = false;
                }

                // The action is performed with flag value 4 and a null second argument. If the
                // item is disabled or has no submenu, the task only closes the page request.
                if (childMenu.isEnabled() && childMenu.hasSubMenu()) {
                    menuPresenter.performItemAction(childMenu, null, 4);
                }
                break;
            case 1:
                // Each search kind repeats the same parse-and-send steps and differs only in the
                // host type, the hub client field it reads, the two host fields placed in the
                // numeric slots of searchResult, and the liveness check before sending.
                MainActivity act_split_main = (MainActivity)this.host;
                String receivedField = (String)this.payload;
                String searchSessionId = (String)this.callerId;
                String requestId = (String)this.requestId;
                // The search is run with arguments 2 and true. A reply that StringUtils2.isEmpty
                // rejects ends the task without sending anything.
                String response = FileStore.getInstance().search(receivedField, 2, true);
                if (!StringUtils2.isEmpty(response)) {
                    String[] lines = response.split("\n");
                    // A reply made only of newlines splits into an empty array, because split
                    // drops trailing empty strings, and nothing is sent.
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> songs = new ArrayList<>();

                        // Each record must have exactly five semicolon-separated fields; lines
                        // with more or fewer are dropped. Example: "a;b;c;d;42" becomes
                        // songMap(42, "b", "c", "a", "d"), so field 4 turns into the leading
                        // integer and field 0 moves to fourth place.
                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                // Field 4 must be an integer; a record with a non numeric value
                                // is skipped.
                                try {
                                    songs.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // The result is sent whenever the hub client exists, even if every line
                        // was filtered out and the list is empty. searchSource == 3 supplies the
                        // boolean argument.
                        if (act_split_main.hubClient != null) {
                            act_split_main.hubClient.sendResultToCaller(searchSessionId, MsgEnvelope.searchResult(act_split_main.hubClient.getSid(), requestId, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, act_split_main.currentPosition, act_split_main.durationMs, songs));
                        }
                    }
                }
                break;
            case 2:
                SpeakerV3Activity act_v3 = (SpeakerV3Activity)this.host;
                String recv = (String)this.payload;
                String clientSid = (String)this.callerId;
                String reqId = (String)this.requestId;
                String rawData = FileStore.getInstance().search(recv, 2, true);
                if (!StringUtils2.isEmpty(rawData)) {
                    var lines = rawData.split("\n");
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> songs = new ArrayList<>();

                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                try {
                                    songs.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // This host also drops the result when isGone() returns true. The search
                        // and parsing have already run by then, and the task returns without
                        // sending.
                        if (act_v3.hubClient == null || act_v3.isGone()) {
                            return;
                        }

                        act_v3.hubClient.sendResultToCaller(clientSid, MsgEnvelope.searchResult(act_v3.hubClient.getSid(), reqId, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, act_v3.positionMs, act_v3.durationMs, songs));
                        return;
                    }
                }
                break;
            case 3:
                TouchScreenSplitPortraitActivity act_split_portrait = (TouchScreenSplitPortraitActivity)this.host;
                String recv2 = (String)this.payload;
                String clientSid2 = (String)this.callerId;
                String reqId2 = (String)this.requestId;
                String rawData2 = FileStore.getInstance().search(recv2, 2, true);
                if (!StringUtils2.isEmpty(rawData2)) {
                    var lines = rawData2.split("\n");
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> resultsList = new ArrayList<>();

                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                try {
                                    resultsList.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e1) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // The split-portrait host skips sending when inputLocked is set, and sends
                        // menuIndex and playDuration in the numeric slots.
                        if (act_split_portrait.hubClient == null || act_split_portrait.inputLocked) {
                            return;
                        }

                        act_split_portrait.hubClient.sendResultToCaller(clientSid2, MsgEnvelope.searchResult(act_split_portrait.hubClient.getSid(), reqId2, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, act_split_portrait.menuIndex, act_split_portrait.playDuration, resultsList));
                        return;
                    }
                }
                break;
            case 4:
                TouchScreenV2Activity tsLand = (TouchScreenV2Activity)this.host;
                String stringLand = (String)this.payload;
                String clientSidLand = (String)this.callerId;
                String reqIdLand = (String)this.requestId;
                String rawData3 = FileStore.getInstance().search(stringLand, 2, true);
                if (!StringUtils2.isEmpty(rawData3)) {
                    String[] lines = rawData3.split("\n");
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> songs = new ArrayList<>();

                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                try {
                                    songs.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // The landscape host checks only that playerHubClient exists, and sends
                        // queueCount and currentIndex in the numeric slots.
                        if (tsLand.playerHubClient != null) {
                            tsLand.playerHubClient.sendResultToCaller(clientSidLand, MsgEnvelope.searchResult(tsLand.playerHubClient.getSid(), reqIdLand, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, tsLand.queueCount, tsLand.currentIndex, songs));
                        }
                    }
                }
                break;
            case 5:
                KaraokePlayerBase base = (KaraokePlayerBase)this.host;
                String baseField = (String)this.payload;
                String baseSid   = (String)this.callerId;
                String baseReqId = (String)this.requestId;
                String baseData  = FileStore.getInstance().search(baseField, 2, true);
                if (!StringUtils2.isEmpty(baseData)) {
                    var lines = baseData.split("\n");
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> songs = new ArrayList<>();

                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                try {
                                    songs.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e2) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // KaraokePlayerBase hosts drop the result once isFinishingOrDestroyed()
                        // returns true.
                        if (base.hubClient == null || base.isFinishingOrDestroyed()) {
                            return;
                        }

                        base.hubClient.sendResultToCaller(baseSid, MsgEnvelope.searchResult(base.hubClient.getSid(), baseReqId, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, base.currentPosition, base.currentDuration, songs));
                        return;
                    }
                }
                break;
            // Default covers kind 6 and any other value not matched above, and casts host to the
            // portrait activity.
            default:
                TouchScreenV2PortraitActivity tsPort = (TouchScreenV2PortraitActivity)this.host;
                String stringPort = (String)this.payload;
                String clientSidPort = (String)this.callerId;
                String reqIdPort = (String)this.requestId;
                String rawData4 = FileStore.getInstance().search(stringPort, 2, true);
                if (!StringUtils2.isEmpty(rawData4)) {
                    String[] lines = rawData4.split("\n");
                    if (lines.length > 0) {
                        ArrayList<Map<String, Object>> resultList = new ArrayList<>();

                        for(String line : lines) {
                            String[] fields = line.split(";");
                            if (fields.length == 5) {
                                try {
                                    resultList.add(MsgEnvelope.songMap(Integer.parseInt(fields[4]), fields[1], fields[2], fields[0], fields[3]));
                                } catch (NumberFormatException e3) {
                                    // Ignore malformed search results.
                                }
                            }
                        }

                        // The portrait host sends only with a client present and the activity not
                        // finishing or destroyed, using clipStart and clipEnd in the numeric
                        // slots.
                        if (tsPort.playerHubClient != null && !tsPort.isFinishingOrDestroyed()) {
                            tsPort.playerHubClient.sendResultToCaller(clientSidPort, MsgEnvelope.searchResult(tsPort.playerHubClient.getSid(), reqIdPort, ElveRioPlayerApplication.searchSource == 3, ElveRioPlayerApplication.searchOption, tsPort.clipStart, tsPort.clipEnd, resultList));
                        }
                    }
                }
        }

    }
}
