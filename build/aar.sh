#!/bin/bash
# Unpack AARs (target/aars) into target/classes, build R and resources.ap_ with aapt v1, configure Robolectric.
set -e
T=target U=target/aar G=target/generated-sources/r
rm -rf $U $G && mkdir -p $U $G $T/classes $T/test-classes/com/android/tools /storage/emulated/0
S=() P=()
for a in $T/aars/*.aar; do
  d=$U/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -s $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  unzip -p $d/classes.jar | grep -aq "${p//.//}/R\\$" && P+=($p)
done
# aapt v1 rewrites: ids, android: attr re-declarations, lStar, fractions, system colours, forward @id refs, macros
find $U -path '*/res/*.xml' | xargs perl -0777 -i -pe '
BEGIN{for my$f(@ARGV){open F,$f;my$s=<F>;$m{$1}=$2 while$s=~/<macro name="(\w+)">([^<]*)</g}}
s/<macro .*?<\/macro>//g;1 while s/\@macro\/(\w+)/$m{$1}/g;
s/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
s/<attr format="[^"]*" name="android:/<attr name="android:/g;s/(<attr name="android:\w+") format="[^"]*"/$1/g;
s/<attr name="android:lStar"\s*\/>//g;s/ android:lStar="[^"]*"//g;
s/<dimen (name="[^"]*")>([^<]*%)<\/dimen>/<item type="dimen" format="fraction" $1>$2<\/item>/g;
s/\@android:color\/system_\w+/#ff808080/g;s/"\@id\//"\@+id\//g'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/resources.ap_ --extra-packages $(IFS=:; echo "${P[*]}")
find $G -name R.java | xargs perl -i -pe '$_.=s/ColorStateListItem_lStar/ColorStateListItem_android_lStar/r if/ColorStateListItem_lStar =/'
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalralin.tv.remote.hisense\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
rm -rf $T/aars $U
