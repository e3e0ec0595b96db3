package ads

/** A screen's answers to its ads being removed (a purchase) or wanted again. */
class AdsManager {
    @JvmField
    var removeAdsCallback: (() -> Unit)? = null
    var reloadAdCallback: (() -> Unit)? = null
}
