#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run in generate-sources:
#  1. unpack the classes of each AAR (main ones into classes/, test-only ones into test-classes/);
#  2. compile the AARs' and the app's resources with Debian's aapt2 and link them against
#     framework-res.apk into app.ap_ (Robolectric reads it), writing R for the manifest package,
#     for every package whose R the code imports and for every AAR that has resources.
# Usage: android-build.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
work=$out/android
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work/flat" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack_classes() { # <aar> <classes dir>
  local tmp=$work/tmp jar
  rm -rf "$tmp" && mkdir -p "$tmp"
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; fi
  done
}

packages=(
  com.torviria.widget.bannertip com.torviria.widget.button com.torviria.widget.commonlayout
  com.torviria.widget.components.indexbar com.torviria.widget.dialog com.torviria.widget.responsive
  com.torviria.widget.scrollbar com.torviria.widget.smartrefresh com.torviria.widget.timepicker
  com.torviria.widget.vbadgedrawable com.torviria.widget.vcoordinatorlayout com.torviria.widget.vgearseekbar
  com.torviria.widget.tipspopupwindow com.torviria.widget.vclickdrawable com.vivo.toastthumb
  com.vivo.familycare com.vivo.familycare.local com.vivo.familycare.local.common
  com.vivo.familycare.local.heath com.vivo.garrivik com.vivo.garrivik.local.common
  com.vivo.garrivik.local.heath com.vivo.privacycompliance com.vivo.systemlighteffect
)
overlays=()
n=0
for aar in "$out"/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack_classes "$aar" "$out/classes"
  n=$((n + 1))
  dir=$work/aar/$n
  mkdir -p "$dir"
  unzip -qo "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/flat/aar$n.zip"
    overlays+=(-R "$work/flat/aar$n.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$out"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$out/aars/main/$(basename "$aar")" ] || unpack_classes "$aar" "$out/test-classes"
done

# androidx.core declares android:lStar (API 31), which the API 29 framework-res.apk lacks:
# a one-attribute package "android" with its real id stands beside it.
stub=$work/lstar
mkdir -p "$stub/res/values"
cat > "$stub/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$stub/res/values/lstar.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt2 compile --dir "$stub/res" -o "$work/lstar.zip"
aapt2 link --manifest "$stub/AndroidManifest.xml" \
  -o "$work/lstar.apk" "$work/lstar.zip"

app=()
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
  app=(-R "$work/flat/app.zip")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt2 link -o "$out/app.ap_" -I "$framework" -I "$work/lstar.apk" \
  --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay --no-version-vectors \
  --java "$out/generated-sources/r" --extra-packages "$extra" "${assets[@]}" "${overlays[@]}" "${app[@]}"
