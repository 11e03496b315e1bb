#!/bin/bash
# The app's resource step, run by Maven (exec plugin, generate-sources) as: build-res.sh ANDROID_ALL_JAR
# after dependency:copy-dependencies has put the AARs in target/aar (runtime) and target/aar-test (test).
#  1. each AAR's classes.jar (+ libs/*.jar) is unzipped into target/classes (test AARs: target/test-classes);
#  2. Debian's aapt compiles src/main/res and the AARs'
#     res against framework-res into target/resources.ap_ and R.java (the app's, plus one per library);
#  3. com/android/tools/test_config.properties tells Robolectric where the manifest and resources are.
set -euo pipefail
ANDROID_ALL=$1
AAPT=${AAPT:-aapt}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target GEN=target/generated-sources/r
rm -rf $GEN $T/fw-ext && mkdir -p $T/classes $T/test-classes/com/android/tools $GEN $T/fw-ext/res/values

res=() pkgs=()
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; unzip -q "$aar" -d "$d"
  case $aar in $T/aar-test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
  done
  if [ $out = $T/classes ]; then
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  fi
done

# aapt2-only syntax in the AARs' res, rewritten for aapt 1: <macro> (inlined), <id name=..>, <dimen>30%</dimen>,
# <attr format=.. name="android:x"/> inside declare-styleable, forward references "@id/x".
cat $T/aar/*/res/values*/*.xml | sed -n \
  's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([^a-zA-Z0-9_]\\)|\2\\1|g#p' > $T/macros.sed
find $T/aar/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e '/<macro /d' \
  -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
  -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p*\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
{ grep -rlZ -e '@macro/' -e '"@id/' $T/aar/*/res || true; } | xargs -0 -r sed -i -f $T/macros.sed -e 's#"@id/#"@+id/#g'

# Framework resources newer than framework-res 29 that the AARs use (android:lStar in androidx.core,
# @android:color/system_* in material's -v31 folders): declare them with their real ids, read from
# android-all's android.R, in a small extra "android" package that aapt includes after framework-res.
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' > $T/fw-ext/android-R.txt
{ echo '<resources><attr name="lStar" format="float"/>'
  for n in lStar $(grep -rhoE '@android:color/system_[a-z0-9_]+' $T/aar/*/res | sort -u | cut -d/ -f2); do
    if [ $n = lStar ]; then t=attr; else t=color; echo "<color name=\"$n\">#000</color>"; fi
    printf '<public type="%s" name="%s" id="0x%08x"/>\n' $t $n "$(sed -n "s/.* int $n = \([0-9]*\);/\1/p" $T/fw-ext/android-R.txt)"
  done; echo '</resources>'; } > $T/fw-ext/res/values/values.xml
echo '<manifest package="android"/>' > $T/fw-ext/AndroidManifest.xml
$AAPT package -f -x -M $T/fw-ext/AndroidManifest.xml -S $T/fw-ext/res -F $T/fw-ext.apk

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
if ! $AAPT package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I "$FW" -I $T/fw-ext.apk -J $GEN -F $T/resources.ap_ > $T/aapt.log 2>&1; then
  cat $T/aapt.log >&2; exit 1
fi
# (warnings caused by the second "android" package are expected)
grep -v -e 'ResourceType W' -e 'Package not found for resource #0101' $T/aapt.log || true

# Library code reads its own R (androidx.appcompat.R$styleable, ...): give each library package an R whose
# nested classes extend the app's (the JVM resolves static fields through the superclass).
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
appR=$GEN/${app//.//}/R.java
sed -i 's/public static final class/public static class/' $appR
for p in "${pkgs[@]}"; do
  mkdir -p $GEN/${p//.//}
  { echo "package $p; public final class R {"
    sed -n "s/^ *public static class \([a-z_]*\) {.*/  public static final class \1 extends $app.R.\1 {}/p" $appR
    echo "}"; } > $GEN/${p//.//}/R.java
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app
EOP
