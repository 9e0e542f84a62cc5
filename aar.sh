#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources, cwd = project dir, $1 = the build
# folder, target by default) after
# maven-dependency-plugin copied every AAR, transitive ones too, to target/aar/<scope>/.
#  - each AAR's classes.jar (+ libs/*.jar) is unpacked into target/classes (compile and
#    test class path), test-scope AARs (androidx.test:monitor, ...) into target/test-classes;
#  - aapt compiles app + library res/ into target/resources.ap_ and writes R.java for the
#    app package and for every library package;
#  - com/android/tools/test_config.properties tells Robolectric where the manifest and
#    the compiled resources are.
set -eu
T=${1:-target}
mkdir -p $T/tmp $T/aar-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res="-S src/main/res" pkgs=":com.fennefen.kfapp:com.sdk.cp"
for a in $T/aar/compile/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/aar-classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes; done
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
cp -r $T/aar-classes/. $T/classes/
for a in $T/aar/test/*.aar; do
  unzip -p "$a" classes.jar > $T/aar/test.jar && unzip -qo $T/aar/test.jar -d $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${pkgs#:}"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
