#!/usr/bin/env bash
# Runs in target/: unpacks the AARs that maven-dependency-plugin copied (classes into classes/,
# the test AARs' into test-classes/) and has aapt make R and resources.ap_ for the app and for
# each library package with resources.
set -e
base=$1
mkdir -p exploded classes test-classes generated-sources/r
res=''
packages=''
for aar in aar/*.aar test-aar/*.aar; do
	dir=exploded/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$dir"
	out=classes
	case $aar in test-aar/*) out=test-classes ;; esac
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res="$res -S $dir/res"
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
	fi
done
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
	-A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
	-F resources.ap_ -J generated-sources/r -m --extra-packages "${packages#:}"
