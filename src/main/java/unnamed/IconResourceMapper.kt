/*
 * Maps a string key to a mipmap resource ID through four stateless lookups that all follow one
 * pattern. Each lookup switches on the key's String.hashCode() and then checks the exact string
 * against TextCodec.decode before it picks a result. A matching hash alone never selects a result,
 * so an unlisted key, or a different string that happens to share a listed hash, gets that
 * lookup's default. getIpIconRes and getUi16IconRes dispatch on the same twenty hash values, so
 * one key gives matching ip and ui16 icons. resolveValueOrEmpty reuses seven of those values to
 * replace text.
 */
package unnamed

import com.lemon.nmbz.R

/**
 * 进行图标资源ID的映射和获取的类。根据传入的键字符串返回对应的图标资源ID，
 * 未匹配时返回各自的默认资源。
 */
object IconResourceMapper {

  /**
   * 按键的哈希值分派，再比较完整字符串，返回对应的 uils 系列图片资源ID
   */
  fun getUilIconRes(codeKey: String): Int {
      // uilstf is the result for every key that no branch overwrites, because this when has no
      // else branch.
      var iconResId = R.mipmap.uilstf
      // For example, a key whose hash is 47602 but whose text differs from the decoded string
      // leaves iconResId at uilstf, just like a key whose hash is not listed.
      when (codeKey.hashCode()) {
          47602 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uils8r }
          48563 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsfr }
          49524 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsqq }
          50485 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsbs }
          51446 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uils7r }
          // 该键保持默认图标
          52407 -> { codeKey.equals(TextCodec.decode("")) }
          53368 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsma }
          54329 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilskn }
          55290 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilswa }
          56251 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsd3 }
          1507361 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsrh }
          1508322 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uils0s }
          1509283 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uils6a }
          1510244 -> if (codeKey == TextCodec.decode("")) { iconResId = R.mipmap.uilsh0 }
      }
      return iconResId
  }

  /**
   * 将键转换为对应的 ip 系列图标资源ID。
   */
  fun getIpIconRes(codeKey: String): Int {
      // This default is returned by the else branch and by every branch whose exact string check
      // fails.
      val defaultRes = R.mipmap.ipfr
      // The when is the returned expression, so each branch must yield an Int directly.
      return when (codeKey.hashCode()) {
          69790 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipaa else defaultRes
          2110130 -> if (codeKey == TextCodec.decode("")) R.mipmap.iph0 else defaultRes
          2537604 -> if (codeKey == TextCodec.decode("")) R.mipmap.ip0s else defaultRes
          2664456 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipwa else defaultRes
          305717133 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipsx else defaultRes
          306014525 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipxx else defaultRes
          306057004 -> if (codeKey == TextCodec.decode("")) R.mipmap.ip8r else defaultRes
          675785344 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipkn else defaultRes
          // Hashes 675785344 and 899112444 both give ipkn, and 305717133, 914632608 and 1842989692
          // all give ipsx, so several keys share one icon.
          899112444 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipkn else defaultRes
          914632608 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipsx else defaultRes
          914930000 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipgg else defaultRes
          914972479 -> if (codeKey == TextCodec.decode("")) R.mipmap.iprh else defaultRes
          // 该键保持默认图标
          1516967530 -> { codeKey.equals(TextCodec.decode("")); defaultRes }
          1665536330 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipna else defaultRes
          1665578809 -> if (codeKey == TextCodec.decode("")) R.mipmap.ip6a else defaultRes
          // 该键保持默认图标
          1821341542 -> { codeKey.equals(TextCodec.decode("")); defaultRes }
          1842989692 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipsx else defaultRes
          1843287084 -> if (codeKey == TextCodec.decode("")) R.mipmap.ip3a else defaultRes
          1843329563 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipd3 else defaultRes
          1990778084 -> if (codeKey == TextCodec.decode("")) R.mipmap.ipma else defaultRes
          else -> defaultRes
      }
  }

  /**
   * Uses the same twenty hash cases and the same check-then-default scheme as getIpIconRes,
   * returning the ui16 counterpart for a key with ui16cc as the fallback.
   */
  fun getUi16IconRes(codeKey: String): Int {
      val defaultRes = R.mipmap.ui16cc
      return when (codeKey.hashCode()) {
          69790 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16pa else defaultRes
          2110130 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16_h else defaultRes
          2537604 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16jc else defaultRes
          // Some keys resolve to uils-prefixed resources here rather than ui16 ones, for example
          // uilsxx for hash 2664456.
          2664456 -> if (codeKey == TextCodec.decode("")) R.mipmap.uilsxx else defaultRes
          305717133 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16vc else defaultRes
          306014525 -> if (codeKey == TextCodec.decode("")) R.mipmap.uilsgg else defaultRes
          306057004 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16e1 else defaultRes
          675785344 -> if (codeKey == TextCodec.decode("")) R.mipmap.uils3a else defaultRes
          899112444 -> if (codeKey == TextCodec.decode("")) R.mipmap.uils3a else defaultRes
          914632608 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16vc else defaultRes
          914930000 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui162d else defaultRes
          914972479 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui164p else defaultRes
          // 该键保持默认图标
          1516967530 -> { codeKey.equals(TextCodec.decode("")); defaultRes }
          1665536330 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16zg else defaultRes
          1665578809 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16uf else defaultRes
          // 该键保持默认图标
          1821341542 -> { codeKey.equals(TextCodec.decode("")); defaultRes }
          1842989692 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui16vc else defaultRes
          1843287084 -> if (codeKey == TextCodec.decode("")) R.mipmap.uilsaa else defaultRes
          1843329563 -> if (codeKey == TextCodec.decode("")) R.mipmap.ui165m else defaultRes
          1990778084 -> if (codeKey == TextCodec.decode("")) R.mipmap.uilsna else defaultRes
          else -> defaultRes
      }
  }

  /**
   * 部分键返回固定文本，其余返回传入的原值
   */
  fun resolveValueOrEmpty(codeKey: String, raw: String): String {
      // Unlike the icon lookups, the fallback here is the caller's own raw string, so unmatched
      // keys pass through unchanged. A listed key whose exact string also matches returns the
      // decoded text in place of raw.
      return when (codeKey.hashCode()) {
          305717133 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          675785344 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          899112444 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          914632608 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          1516967530 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          1821341542 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          1842989692 -> if (codeKey == TextCodec.decode("")) TextCodec.decode("") else raw
          else -> raw
      }
  }
}
