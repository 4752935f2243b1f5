#!/bin/sh
# Makes R for the app with Debian's aapt: src/main/res first, then each library AAR's own
# resources (appcompat and design themes and widgets) overlaid below it, with an R class for
# every package that the code or a library reads resources through.
set -e
t=$1; fw=$2
s=""; x=com.jalvotor.android.phone:com.kyleduo.switchbutton:com.metbao.log
for f in "$t"/aar/*.aar; do
  n=$(basename "$f" .aar); d="$t/aar-res/$n"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && s="$s -S $d/res"
  k=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library whose R the code base already holds keeps that one
  [ -f "src/main/java/$(echo "$k" | tr . /)/R.java" ] || x="$x:$k"
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$x" -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res $s -A src/main/assets -I "$fw" -F "$t/resources.ap_"
