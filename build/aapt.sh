#!/bin/bash
# Generates the R classes (into BUILD/gen-r) and the resources file that Robolectric reads (BUILD/resources.ap_)
# from src/main/AndroidManifest.xml, src/main/res and the res folders of the AARs unzipped under BUILD/aar.
# usage: aapt.sh BUILD FRAMEWORK_RES_APK
set -e
B=$1; FW=$2; ROOT=$(cd "$(dirname "$0")/.." && pwd)
# every other R package that the code imports or holds
PKGS="com.xj.common_lib:com.torneren.V3:com.synedex.ecarvideocall.call:com.uuzuche.lib_zxing:com.example.clipheaderlikeqq.app"
PKGS="$PKGS:com.elraro.xj_dp_video_plugin:com.elraro.plugin_plplayer:com.amap.maps.amapmapsflutter"
PKGS="$PKGS:com.test.ad.flutter.plugin_golo:com.dorlanor.live.install_apk_plugin"
SARGS=""
for d in "$B"/aar/*/; do
  [ -d "$d/res" ] && SARGS="$SARGS -S $d/res"
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$p"
done
rm -rf "$B/gen-r"; mkdir -p "$B/gen-r"
ASSETS=""; [ -d "$ROOT/src/main/assets" ] && ASSETS="-A $ROOT/src/main/assets"
aapt package -f -m -J "$B/gen-r" -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" $SARGS $ASSETS \
  -I "$FW" --auto-add-overlay --extra-packages "$PKGS" -F "$B/resources.ap_"
