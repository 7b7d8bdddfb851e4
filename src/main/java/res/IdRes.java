package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class IdRes {
    public static int notificationImage = R.id.notificationImage;
    public static int nameText = R.id.nameText;
    public static int simIcon = R.id.simIcon;
    public static int numberText = R.id.numberText;
    public static int phoneAccountIcon = R.id.phoneAccountIcon;
    public static int subtitleText = R.id.subtitleText;
    public static int statusText = R.id.statusText;
    public static int infoLayout = R.id.infoLayout;
    public static int notificationMute = R.id.notificationMute;
    public static int keypadButton = R.id.keypadButton;
    public static int notificationAnswer = R.id.notificationAnswer;
    public static int holdButton = R.id.holdButton;
    public static int dialpadLayout = R.id.dialpadLayout;
    public static int dtmfInput = R.id.dtmfInput;
    public static int keypadCloseButton = R.id.keypadCloseButton;
    public static int keyOne = R.id.keyOne;
    public static int keyTwo = R.id.keyTwo;
    public static int keyThree = R.id.keyThree;
    public static int keyFour = R.id.keyFour;
    public static int keyFive = R.id.keyFive;
    public static int keySix = R.id.keySix;
    public static int keySeven = R.id.keySeven;
    public static int keyEight = R.id.keyEight;
    public static int keyNine = R.id.keyNine;
    public static int keyZero = R.id.keyZero;
    public static int keyStar = R.id.keyStar;
    public static int keyHash = R.id.keyHash;
    public static int answerSwipe = R.id.answerSwipe;
    public static int answerGroup = R.id.answerGroup;
    public static int notificationDecline = R.id.notificationDecline;
    public static int disconnectGroup = R.id.disconnectGroup;
    public static int notificationName = R.id.notificationName;
    public static int notificationLetter = R.id.notificationLetter;
    public static int notification = R.id.notification;
    public static int notificationAnswerIcon = R.id.notificationAnswerIcon;
    public static int notificationMuteIcon = R.id.notificationMuteIcon;
    public static int notificationMissedCallCount = R.id.notificationMissedCallCount;
    public static int notificationMissedCallDate = R.id.notificationMissedCallDate;
}
